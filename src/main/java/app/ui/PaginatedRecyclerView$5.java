package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards change and removal callbacks to updateEmptyState. Inserts and moves fall back to
 * whatever RecyclerView.AdapterDataObserver does by default.
 */
final class PaginatedRecyclerView$5 extends RecyclerView.AdapterDataObserver {
    private PaginatedRecyclerView outer;
    private static int branchSeed = 1;
    private static int branchState = 0;

    /**
     * Keeps the owning list so each callback can re-check whether that list's adapter is empty.
     */
    PaginatedRecyclerView$5(PaginatedRecyclerView paginatedRecyclerView) {
        super();
        this.outer = paginatedRecyclerView;
    }

    @Override
    public final void onChanged() {
        int i = branchSeed + 87;
        branchState = i % 128;
        int i1 = i % 2;
        this.outer.updateEmptyState();
        int i2 = branchSeed + 5;
        branchState = i2 % 128;
        int i3 = i2 % 2;
    }
    @Override
    public final void onItemRangeChanged(int i, int i2) {
        int i3 = branchSeed + 61;
        branchState = i3 % 128;
        int i4 = i3 % 2;
        this.outer.updateEmptyState();
        int i5 = branchState + 37;
        branchSeed = i5 % 128;
        int i6 = i5 % 2;
    }
    @Override
    public final void onItemRangeRemoved(int i, int i2) {
        int i3 = branchSeed + 37;
        branchState = i3 % 128;
        if (i3 % 2 == 0) {
            this.outer.updateEmptyState();
        } else {
            this.outer.updateEmptyState();
            ((PaginatedRecyclerView$5) null).hashCode();
        }
    }
}
