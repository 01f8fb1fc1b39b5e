/*
 * Relays adapter change notifications to an EmptyStateRecyclerView, so that it re-checks whether
 * to show its empty view after full changes, insertions and removals.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    private EmptyStateRecyclerView owner;

    EmptyStateObserver(final EmptyStateRecyclerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.updateEmptyState();
    }

    @Override
    public final void onItemRangeInserted(final int positionStart, final int itemCount) {
        owner.updateEmptyState();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        owner.updateEmptyState();
    }
}
