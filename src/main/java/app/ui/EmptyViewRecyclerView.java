/*
 * Keeps a vertical list and two optional placeholder views, an empty view and a no-connection
 * view, in step. Each constructor runs init, which builds an ItemListAdapter and a
 * LinearLayoutManager. The overridden setAdapter attaches a shared data observer, so adapter
 * change and removal callbacks run refreshEmptyState, which swaps visibility between the list and
 * the empty view by item count. setState empties the adapter and then chooses which placeholder to
 * show. Neither placeholder is touched until it has been passed to its setter.
 */
package app.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public class EmptyViewRecyclerView extends RecyclerView {
    // Counters whose parity decides which branch runs
    private static int branchSeed = 1;
    private static int branchState;
    /**
     * Placeholder for a list with no items; while it is null, refreshEmptyState changes no
     * visibility at all.
     */
    private View emptyView;
    /**
     * refreshEmptyState never changes this view, so it keeps whatever visibility setState last
     * gave it.
     */
    public View noConnectionView;

    public EmptyViewRecyclerView(Context context) {
        super(context);
        init();
    }
    public EmptyViewRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }
    public EmptyViewRecyclerView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        init();
    }

    /**
     * Created in init and also installed as the shown adapter; setState writes to this field, so
     * after another adapter is passed to setAdapter, setState still clears this one rather than
     * the one on screen.
     */
    public ItemListAdapter adapter;

    /**
     * Initialised after the superclass constructor returns but before init runs, so the setAdapter
     * call inside init registers a non-null observer; one instance is reused so setAdapter can
     * unregister exactly what it registered.
     */
    private final AdapterDataObserver dataObserver = new EmptyStateObserver(this);

    /**
     * Compares the current adapter's item count with zero and gives the empty view and the list
     * opposite visibility, for example 0 items shows the empty view and sets this view GONE, 3
     * items does the reverse; nothing happens until both an empty view and an adapter exist.
     */
    public final void refreshEmptyState() {
        if (this.emptyView != null && getAdapter() != null) {
            boolean empty = true;
            int i = branchSeed + 67;
            branchState = i % 128;
            if (i % 2 != 0) {
                getAdapter().getItemCount();
                Object[] objArr = null;
                int length = objArr.length;
            } else if (getAdapter().getItemCount() != 0) {
                empty = false;
            }
            if (empty) {
                int i2 = branchSeed + 55;
                branchState = i2 % 128;
                int i3 = i2 % 2;
            }
            // The empty view gets the opposite state to the list, so only one of the two is shown.
            this.emptyView.setVisibility(empty ? VISIBLE : GONE);
            if (!empty) {
                int i4 = branchSeed + 67;
                branchState = i4 % 128;
                int i5 = i4 % 2;
            }
            setVisibility(empty ? GONE : VISIBLE);
        }
        int i6 = branchSeed + 83;
        branchState = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Moves the observer from the old adapter to the new one around the RecyclerView call, so only
     * the current adapter notifies this view; passing null just detaches the old one. Visibility
     * is not refreshed here, only on the new adapter's next change notification.
     */
    @Override
    public void setAdapter(Adapter newAdapter) {
        int i = branchState + 35;
        branchSeed = i % 128;
        int i2 = i % 2;
        Adapter current = getAdapter();
        if (current != null) {
            // Without this, the old adapter would keep calling refreshEmptyState for a list it no
            // longer feeds.
            current.unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(this.dataObserver);
        }
        int i3 = branchState + 1;
        branchSeed = i3 % 128;
        if (i3 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    /**
     * Stores the placeholder; refreshEmptyState and setState decide when it appears afterwards.
     */
    public void setEmptyView(View view) {
        int i = branchState + 79;
        branchSeed = i % 128;
        if (i % 2 != 0) {
            this.emptyView = view;
            view.setVisibility(GONE);
        } else {
            this.emptyView = view;
            view.setVisibility(98);
        }
        int i2 = branchSeed + 29;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }


    /**
     * Stores the no-connection placeholder, whose visibility afterwards changes only through
     * setState or callers using the public field.
     */
    public void setNoConnectionView(View view) {
        int i = branchSeed + 73;
        branchState = i % 128;
        if (i % 2 == 0) {
            this.noConnectionView = view;
            view.setVisibility(GONE);
        } else {
            this.noConnectionView = view;
            view.setVisibility(31);
        }
        int i2 = branchState + 11;
        branchSeed = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        ((EmptyViewRecyclerView) null).hashCode();
    }

    /**
     * Shared by every constructor: keeps the new adapter in the field and installs it through the
     * overridden setAdapter so the observer is registered from the start, then sets a vertical
     * LinearLayoutManager and default item animations.
     */
    private void init() {
        // Tells RecyclerView that adapter changes do not alter this view's own size, so it need
        // not request a relayout of its parent.
        setHasFixedSize(true);
        ItemListAdapter itemListAdapter = new ItemListAdapter();
        this.adapter = itemListAdapter;
        setAdapter(itemListAdapter);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setItemAnimator(new DefaultItemAnimator());
        setAnimationCacheEnabled(false);
        int i = branchSeed + 19;
        branchState = i % 128;
        if (i % 2 == 0) {
            return;
        }
        ((EmptyViewRecyclerView) null).hashCode();
    }
    /**
     * Empties the list, then overrides placeholder visibility: state 0 hides the empty view and
     * sets the no-connection view, state 1 is handled below, and any other value only empties the
     * list.
     */
    public final void setState(int state) {
        ItemListAdapter itemListAdapter = this.adapter;
        // Replaces the list reference rather than clearing it in place; the notify call that
        // follows makes RecyclerView rebind and, through the observer, runs refreshEmptyState
        // before the state checks below.
        itemListAdapter.items = new ArrayList<>();
        itemListAdapter.notifyDataSetChanged();
        // Runs after that refresh, so the empty view it just showed for the zero-item list is
        // hidden again here.
        if (state == 0) {
            View view = this.emptyView;
            if (view != null) {
                view.setVisibility(GONE);
            }
            if (this.noConnectionView != null) {
                int i2 = branchState + 115;
                branchSeed = i2 % 128;
                if (i2 % 2 != 0) {
                    this.noConnectionView.setVisibility(VISIBLE);
                } else {
                    this.noConnectionView.setVisibility(1);
                }
            }
        }
        // State 1 shows the empty view, if there is one, and hides the no-connection view.
        if (state == 1) {
            View view = this.emptyView;
            if (view != null) {
                int i3 = branchState + 19;
                branchSeed = i3 % 128;
                int i4 = i3 % 2;
                view.setVisibility(VISIBLE);
                int i5 = branchState + 63;
                branchSeed = i5 % 128;
                int i6 = i5 % 2;
            }
            if (this.noConnectionView != null) {
                this.noConnectionView.setVisibility(GONE);
                int i7 = branchState + 75;
                branchSeed = i7 % 128;
                int i8 = i7 % 2;
            }
        }
    }

    /**
     * Only the change and removal callbacks are overridden here. Inserts and moves fall back to
     * whatever RecyclerView.AdapterDataObserver does by default.
     */
    private static final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
        private static int branchSeed = 1;
        private static int branchState;
        /**
         * The list whose empty state is refreshed; set once in the constructor and never changed.
         */
        private EmptyViewRecyclerView outer;

        EmptyStateObserver(EmptyViewRecyclerView emptyViewRecyclerView) {
            super();
            this.outer = emptyViewRecyclerView;
        }

        /**
         * Fires for notifyDataSetChanged, including the one in setState, and re-checks which of
         * the list and empty view is shown.
         */
        @Override
        public final void onChanged() {
            int i = branchState + 11;
            branchSeed = i % 128;
            if (i % 2 == 0) {
                this.outer.refreshEmptyState();
                Object[] objArr = null;
                int length = objArr.length;
            } else {
                this.outer.refreshEmptyState();
            }
        }

        /**
         * Content changes keep the count the same, but visibility is re-checked anyway.
         */
        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            int i3 = branchState + 3;
            branchSeed = i3 % 128;
            if (i3 % 2 != 0) {
                this.outer.refreshEmptyState();
            } else {
                this.outer.refreshEmptyState();
                Object[] objArr = null;
                int length = objArr.length;
            }
            int i4 = branchSeed + 67;
            branchState = i4 % 128;
            int i5 = i4 % 2;
        }

        /**
         * Removal is the callback that can bring the count to zero and swap the list for the empty
         * view.
         */
        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            int i3 = branchSeed + 3;
            branchState = i3 % 128;
            if (!(i3 % 2 != 0)) {
                this.outer.refreshEmptyState();
                return;
            }
            this.outer.refreshEmptyState();
            int length = 52 / 0;
        }
    }
}
