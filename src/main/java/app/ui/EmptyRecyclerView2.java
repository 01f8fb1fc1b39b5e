/*
 * RecyclerView that builds its own TicketAdapter with a vertical linear layout and switches
 * between itself and an optional empty view by item count. Each constructor first creates an
 * adapter observer that calls updateEmptyState on full changes, insertions and removals, then
 * calls init, which installs the adapter through the overridden setAdapter so the observer gets
 * registered. No switching happens until setEmptyView has supplied a view.
 */
package app.ui;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class EmptyRecyclerView2 extends RecyclerView {
    private View emptyView;
    public TicketAdapter adapter;
    /**
     * Created in every constructor before init runs; init's setAdapter call registers it with the
     * new adapter, so it must exist by then.
     */
    private final AdapterDataObserver dataObserver;

    public EmptyRecyclerView2(Context context) {
        super(context);
        final EmptyRecyclerView2 outer = this;
        // Only full changes and count-changing events are handled; range-changed and moved
        // notifications leave visibility as it is.
        this.dataObserver = new AdapterDataObserver() {
            @Override
            public final void onChanged() {
                outer.updateEmptyState();
            }

            @Override
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                outer.updateEmptyState();
            }

            @Override
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                outer.updateEmptyState();
            }
        };
        init(context);
    }

    public EmptyRecyclerView2(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        final EmptyRecyclerView2 outer = this;
        this.dataObserver = new AdapterDataObserver() {
            @Override
            public final void onChanged() {
                outer.updateEmptyState();
            }

            @Override
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                outer.updateEmptyState();
            }

            @Override
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                outer.updateEmptyState();
            }
        };
        init(context);
    }

    public EmptyRecyclerView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final EmptyRecyclerView2 outer = this;
        this.dataObserver = new AdapterDataObserver() {
            @Override
            public final void onChanged() {
                outer.updateEmptyState();
            }

            @Override
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                outer.updateEmptyState();
            }

            @Override
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                outer.updateEmptyState();
            }
        };
        init(context);
    }

    /**
     * Does nothing until both an empty view and an adapter are set. With 0 items the empty view is
     * VISIBLE and this list is GONE; any other count reverses the two.
     */
    public final void updateEmptyState() {
        if (this.emptyView != null && getAdapter() != null) {
            int itemCount = getAdapter().getItemCount();
            // i works as an empty flag: 1 for no items, 0 otherwise. For example, 3 items make i
            // 0, so the empty view goes GONE and the list VISIBLE.
            int i = 1;
            if (itemCount != 0) {
                i = 0;
            }
            this.emptyView.setVisibility(i != 0 ? VISIBLE : GONE);
            setVisibility(i != 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter viewAdapter) {
        // Detach the observer from the outgoing adapter so its later notifications no longer
        // switch this view's visibility.
        Adapter previous = getAdapter();
        if (previous != null) {
            previous.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(viewAdapter);
        // A null adapter leaves no observer registered, so nothing switches visibility until
        // another adapter is set.
        if (viewAdapter != null) {
            viewAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        // Starts hidden; updateEmptyState is not called here, so the view shows only after the
        // adapter's next notification.
        view.setVisibility(GONE);
    }

    public final void init(Context context) {
        // Fixed size lets RecyclerView skip a relayout of itself when the adapter's contents
        // change.
        setHasFixedSize(true);
        TicketAdapter ticketAdapter = new TicketAdapter(context);
        // The public field and the installed adapter are the same instance, so callers reach the
        // list's data through it.
        this.adapter = ticketAdapter;
        setAdapter(ticketAdapter);
        setLayoutManager(new LinearLayoutManager(context));
        // A null animator turns off add, remove and change animations.
        setItemAnimator(null);
        setAnimationCacheEnabled(false);
    }

    public void setDeleteReceiver(TicketAdapter.ItemMarker itemMarker) {
        // The receiver is not passed on to the adapter.
    }
}
