/*
 * A RecyclerView that creates and attaches its own StationAdapter and switches visibility between
 * itself and optional placeholder views. Each adapter it is given gets an EmptyStateObserver
 * registered, so each data change calls updateEmptyState. When the item count is zero,
 * updateEmptyState hides the list and shows the empty view. setViewState clears the items and
 * shows the empty placeholder or the no-connection placeholder, and both start hidden when they
 * are set.
 */
package app.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public class EmptyStateRecyclerView extends RecyclerView {

    private final RecyclerView.AdapterDataObserver dataObserver;
    public StationAdapter adapter;
    private View emptyView;
    public View noConnectionView;

    public EmptyStateRecyclerView(final Context context) {
        super(context);
        // The observer must exist before init runs, because init calls the overridden setAdapter,
        // which registers this field with the adapter.
        this.dataObserver = new EmptyStateObserver(this);
        init(context);
    }

    public EmptyStateRecyclerView(final Context context, final AttributeSet attr) {
        super(context, attr);
        this.dataObserver = new EmptyStateObserver(this);
        init(context);
    }

    public EmptyStateRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.dataObserver = new EmptyStateObserver(this);
        init(context);
    }

    private void init(final Context context) {
        setHasFixedSize(true);
        final StationAdapter adapter = new StationAdapter(context);
        this.adapter = adapter;
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(null));
        setItemAnimator(new DefaultItemAnimator());
        setAnimationCacheEnabled(false);
    }

    // Clears the list and shows the view for the given state (0: no connection, 1: empty).
    public final void setViewState(final int stateId) {
        // The notify call below reaches the registered observer, so updateEmptyState also runs
        // here before the chosen placeholder is shown.
        this.adapter.items = new ArrayList<>();
        this.adapter.notifyDataSetChanged();
        // This only shows the matching view and never hides the other one.
        if ((stateId == 0) && (this.noConnectionView != null)) {
            this.noConnectionView.setVisibility(VISIBLE);
        }
        if ((stateId == 1) && (this.emptyView != null)) {
            this.emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter) {
        // Unregistering from the previous adapter first means a replaced adapter no longer drives
        // this view's visibility.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
    }

    public void setEmptyView(final View v) {
        this.emptyView = v;
        // Starts hidden until updateEmptyState or setViewState shows it.
        v.setVisibility(GONE);
    }

    public void setNoConnectionView(final View v) {
        this.noConnectionView = v;
        v.setVisibility(GONE);
    }

    // Shows the empty view in place of the list while the adapter has no items.
    public final void updateEmptyState() {
        // Does nothing until both an empty view and an adapter exist. With three items the list
        // stays visible and the empty view is gone, and with zero items the two swap.
        if (this.emptyView != null && getAdapter() != null) {
            final boolean empty = getAdapter().getItemCount() == 0;
            this.emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
