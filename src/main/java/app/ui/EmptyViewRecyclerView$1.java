package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only the change and removal callbacks are overridden here. Inserts and moves fall back to
 * whatever RecyclerView.AdapterDataObserver does by default.
 */
final class EmptyViewRecyclerView$1 extends RecyclerView.AdapterDataObserver {
    private static int branchSeed = 1;
    private static int branchState;
    private EmptyViewRecyclerView outer;

    /**
     * Keeps the owning list so each callback can re-evaluate that list's empty state.
     */
    EmptyViewRecyclerView$1(EmptyViewRecyclerView emptyViewRecyclerView) {
        super();
        this.outer = emptyViewRecyclerView;
    }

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

    @Override
    public final void onItemRangeChanged(int i, int i2) {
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

    @Override
    public final void onItemRangeRemoved(int i, int i2) {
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
