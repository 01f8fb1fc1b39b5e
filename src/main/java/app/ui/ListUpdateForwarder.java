package app.ui;

import app.ui.u475;
import app.ui.u575;

/**
 * Passes each range update to the adapter unchanged, so positions and counts must already match
 * the adapter's current list.
 */
public final class ListUpdateForwarder implements u475 {
    private final u575.if_  adapter;

    public ListUpdateForwarder(u575.if_ adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void ɩ(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public final void ı(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public final void Ι(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void ι(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
