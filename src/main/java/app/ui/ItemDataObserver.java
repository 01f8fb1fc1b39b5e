/*
 * Forwards the adapter's full-change, insert and remove notifications to the owning
 * NoConnectionRecyclerView's updateVisibility, so that view re-checks its empty state whenever the
 * item count may change.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

final class ItemDataObserver extends RecyclerView.AdapterDataObserver {
	private NoConnectionRecyclerView owner;

	ItemDataObserver(NoConnectionRecyclerView noConnectionRecyclerView) {
		this.owner = noConnectionRecyclerView;
	}

	@Override
	public final void onChanged() {
		owner.updateVisibility();
	}

	@Override
	public final void onItemRangeInserted(int positionStart, int itemCount) {
		owner.updateVisibility();
	}

	@Override
	public final void onItemRangeRemoved(int positionStart, int itemCount) {
		owner.updateVisibility();
	}

}
