/*
 * Stores items in a point quadtree so that the items within a rectangle can be found without
 * testing every item. insert walks from the root down to the leaf whose quadrant holds the point
 * and adds the item there. A leaf that grows past 50 items splits into four children, unless its
 * depth is already 40; subdivide re-inserts its items using longitude as x and latitude as y.
 * query visits only nodes whose bounds meet the search box. Callers must also pass longitude as x
 * and latitude as y, or items will move when their leaf splits.
 */
package app.ui;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Bounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PointQuadTree<T extends PointQuadTree.PointItem> {
    public final Bounds bounds;
    private final int depth;
    /**
     * Null until the first item reaches this leaf, and set back to null once the node splits.
     */
    public List<T> items;
    /**
     * Null for a leaf; otherwise four children in quadrant order.
     */
    public List<PointQuadTree<T>> children = null;

    public interface PointItem {
        LatLng location();
    }

    private PointQuadTree(Bounds box) {
        this(box, 0);
    }

    public PointQuadTree() {
        this(new Bounds(0.0d, 1.0d, 0.0d, 1.0d));
    }

    private PointQuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    private PointQuadTree(double minX, double maxX, double minY, double maxY, int i) {
        this(new Bounds(minX, maxX, minY, maxY), i);
    }

    public final void insert(double x, double y, T item) {
        PointQuadTree<T> node = this;
        while (node.children != null) {
            int quadrant = -1;
            // Quadrants are 0 low-y/low-x, 1 low-y/high-x, 2 high-y/low-x, 3 high-y/high-x; a
            // point on a midline goes to the higher index, so in the unit square (0.5, 0.2) lands
            // in quadrant 1.
            if (y < node.bounds.midY) {
                if (x < node.bounds.midX) {
                    quadrant = 0;
                } else {
                    quadrant = 1;
                }
            } else if (x < node.bounds.midX) {
                quadrant = 2;
            } else {
                quadrant = 3;
            }
            node = (PointQuadTree) node.children.get(quadrant);
        }
        if (node.items == null) {
            node.items = new ArrayList();
        }
        node.items.add(item);
        // The 51st item triggers a split; at depth 40 a leaf keeps growing.
        if (node.items.size() > 50 && node.depth < 40) {
            node.subdivide();
        }
    }

    private void subdivide() {
        this.children = new ArrayList(4);
        int newDepth = this.depth + 1;
        // The order of the children must match the quadrant indices that insert computes.
        this.children.add(new PointQuadTree<>(this.bounds.minX, this.bounds.midX, this.bounds.minY, this.bounds.midY, newDepth));
        this.children.add(new PointQuadTree<>(this.bounds.midX, this.bounds.maxX, this.bounds.minY, this.bounds.midY, newDepth));
        this.children.add(new PointQuadTree<>(this.bounds.minX, this.bounds.midX, this.bounds.midY, this.bounds.maxY, newDepth));
        this.children.add(new PointQuadTree<>(this.bounds.midX, this.bounds.maxX, this.bounds.midY, this.bounds.maxY, newDepth));
        List<T> oldItems = this.items;
        // Cleared before re-inserting, so insert descends into the new children instead of adding
        // back to this node.
        this.items = null;
        for (T item : oldItems) {
            insert(item.location().longitude, item.location().latitude, item);
        }
    }

    public final void query(Bounds searchBounds, Collection<T> found) {
        if (this.bounds.intersects(searchBounds)) {
            if (this.children != null) {
                for (PointQuadTree<T> child : this.children) {
                    child.query(searchBounds, found);
                }
            } else if (this.items != null) {
                // When the search box covers the whole leaf, all of its items are added without
                // testing each point.
                if (searchBounds.contains(this.bounds)) {
                    found.addAll(this.items);
                    return;
                }
                for (T item : this.items) {
                    if (searchBounds.contains(item.location().longitude, item.location().latitude)) {
                        found.add(item);
                    }
                }
            }
        }
    }
}
