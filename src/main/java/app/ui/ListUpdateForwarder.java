/*
 * Relays list-diff updates, such as those a DiffUtil result dispatches, to the RecyclerView
 * adapter given at construction. Each callback maps to the matching notifyItem call, with
 * positions and counts passed through unchanged.
 */
package app.ui;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public final class ListUpdateForwarder implements ListUpdateCallback {
    private final RecyclerView.Adapter adapter;

    public ListUpdateForwarder(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public final void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        // The payload goes through untouched so the adapter can do a partial rebind instead of a
        // full one.
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
