/*
 * Draws a shape's edge as a straight line that dips into a circular cutout centred at the middle
 * of the edge plus horizontalOffset. getEdgePath reads the public fields on every call, so changes
 * to them show up the next time the path is built. The interpolation argument, from 0 to 1, scales
 * the corner margin and moves the cutout circle from just touching the edge down to
 * cradleVerticalOffset below it.
 */
package app.ui;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public final class CradleEdgeTreatment extends EdgeTreatment {
    public float edgeLength;
    public float fabCradleRadius;
    public float fabCradleMargin;
    public float cradleVerticalOffset;
    public float horizontalOffset;

    public CradleEdgeTreatment(float fabCradleRadius, float fabCradleMargin, float cradleVerticalOffset) {
        this.fabCradleRadius = fabCradleRadius;
        this.fabCradleMargin = fabCradleMargin;
        this.cradleVerticalOffset = cradleVerticalOffset;
        if (cradleVerticalOffset < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.horizontalOffset = 0.0f;
    }

    @Override
    public final void getEdgePath(float length, float interpolation, ShapePath shapePath) {
        float f = this.edgeLength;
        // A zero edgeLength means there is no cutout, so the whole edge is one straight segment.
        if (f == 0.0f) {
            shapePath.lineTo(length, 0.0f);
            return;
        }
        // Radius of the cutout circle, fabCradleRadius plus half of edgeLength; for example 28 and
        // 8 give 32.
        float edgeLength2 = ((this.fabCradleRadius * 2.0f) + f) / 2.0f;
        float cradleVerticalOffset2 = interpolation * this.fabCradleMargin;
        float center = (length / 2.0f) + this.horizontalOffset;
        // Blends the circle's centre offset from one full radius at interpolation 0 to
        // cradleVerticalOffset at 1; with radius 32, offset 0 and interpolation 0.5 this gives 16.
        float verticalOffset = ((1.0f - interpolation) * edgeLength2) + (this.cradleVerticalOffset * interpolation);
        // When the centre sits a full radius or more away, the circle does not cross the edge and
        // no cutout is drawn.
        if ((verticalOffset / edgeLength2 >= 1.0f)) {
            shapePath.lineTo(length, 0.0f);
            return;
        }
        float cradleRadius = cradleVerticalOffset2 + edgeLength2;
        float verticalIntersection = cradleVerticalOffset2 + verticalOffset;
        // Half-width of the opening, by Pythagoras on the circle widened by the margin; radius 32,
        // margin 5 and offset 0 give sqrt(37² − 5²) ≈ 36.7.
        float intersectionOffset = (float) Math.sqrt((cradleRadius * cradleRadius) - (verticalIntersection * verticalIntersection));
        float left = center - intersectionOffset;
        float right = center + intersectionOffset;
        float theta = (float) Math.toDegrees(Math.atan(intersectionOffset / verticalIntersection));
        float f2 = 90.0f - theta;
        // Draws a straight line, then the left corner arc, the main cutout arc and the mirrored
        // right corner arc, then a line to the end; the arcs depend on this left-to-right order.
        shapePath.lineTo(left - cradleVerticalOffset2, 0.0f);
        shapePath.addArc(left - cradleVerticalOffset2, 0.0f, left + cradleVerticalOffset2, cradleVerticalOffset2 * 2.0f, 270.0f, theta);
        shapePath.addArc(center - edgeLength2, -edgeLength2 - verticalOffset, center + edgeLength2, edgeLength2 - verticalOffset, 180.0f - f2, (2.0f * f2) - 180.0f);
        shapePath.addArc(right - cradleVerticalOffset2, 0.0f, right + cradleVerticalOffset2, cradleVerticalOffset2 * 2.0f, 270.0f - theta, theta);
        shapePath.lineTo(length, 0.0f);
    }
}
