/*
 * Shows a history list that asks a LoadListener for more data as the user scrolls near its end,
 * with optional empty and no-connection placeholders. init builds a HistoryAdapter and
 * LinearLayoutManager, registers a data observer through setAdapter, and installs a scroll
 * listener. onScrolled reads this view's state through the static accessors and, when loading is
 * false and the viewport is within five items of the end at a position not seen before, records
 * that position, calls markLoading and then the receiver's loadData. loading starts true and is
 * public, so no page is requested until a caller sets it to false; setReceiver must have run
 * before the first request. setState empties the adapter and picks a placeholder.
 */
package app.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public class PaginatedRecyclerView extends RecyclerView {
    // Counters whose parity decides which branch runs
    private static int branchState;
    private static int branchSeed = 1;
    private static int scrollSeed = 1;
    private static int scrollState;
    /**
     * Placeholder for a list with no items; while it is null, updateEmptyState changes no
     * visibility.
     */
    private View emptyView;
    /**
     * Created in init; setState clears this field's list, so it keeps acting on this adapter even
     * if another is later passed to setAdapter.
     */
    public HistoryAdapter adapter;
    /**
     * Typed as LinearLayoutManager so the scroll listener can call findFirstVisibleItemPosition
     * without a cast.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Starts true, so scrolling requests no page until a caller sets it to false.
     */
    public boolean loading = true;
    /**
     * Position just past the last visible item when the last page was requested; starts at 0, and
     * onScrolled skips a request whose position equals it.
     */
    private int lastItemCount;
    public View noConnectionView;
    /**
     * Listener that loadData is called on; null until setReceiver runs.
     */
    private PaginatedRecyclerView.LoadListener receiver;

    /**
     * Read by onScrolled before each possible request; true blocks the request.
     */
    static boolean isLoading(PaginatedRecyclerView view) {
        int i = branchSeed + 11;
        branchState = i % 128;
        boolean loading = view.loading;
        if (i % 2 != 0) {
            int i1 = 95 / 0;
        }
        return loading;
    }

    /**
     * Returns the manager stored by init; onScrolled reads the first visible position from it.
     */
    static LinearLayoutManager layoutManagerOf(PaginatedRecyclerView view) {
        int i = branchState + 7;
        branchSeed = i % 128;
        int i1 = i % 2;
        LinearLayoutManager manager = view.layoutManager;
        int i2 = branchState + 73;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        return manager;
    }

    static PaginatedRecyclerView.LoadListener receiverOf(PaginatedRecyclerView view) {
        int i = branchState + 21;
        branchSeed = i % 128;
        int i1 = i % 2;
        PaginatedRecyclerView.LoadListener listener = view.receiver;
        int i2 = branchSeed + 15;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return listener;
    }

    /**
     * Read by onScrolled to skip a request at a position that already triggered one.
     */
    static int lastItemCountOf(PaginatedRecyclerView view) {
        int i = branchState + 53;
        branchSeed = i % 128;
        int i1 = i % 2;
        int count = view.lastItemCount;
        int i2 = branchSeed + 115;
        branchState = i2 % 128;
        int i3 = i2 % 2;
        return count;
    }

    /**
     * Written by onScrolled just before it requests a page.
     */
    static int setLastItemCount(PaginatedRecyclerView view, int count) {
        int i = branchState + 39;
        branchSeed = i % 128;
        if (i % 2 != 0) {
            view.lastItemCount = count;
        } else {
            view.lastItemCount = count;
            Object[] objArr = null;
            int length = objArr.length;
        }
        return count;
    }

    /**
     * Writes the loading flag that isLoading reads; onScrolled calls it right before loadData.
     */
    static boolean markLoading(PaginatedRecyclerView view) {
        int i = branchState + 53;
        branchSeed = i % 128;
        boolean z = i % 2 != 0;
        view.loading = z;
        return z;
    }

    public PaginatedRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PaginatedRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PaginatedRecyclerView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        init(context);
    }

    /**
     * Initialised after the superclass constructor and before init, so the setAdapter call in init
     * registers a non-null observer.
     */
    private final AdapterDataObserver dataObserver = new EmptyStateObserver(this);

    /**
     * Shows the empty view and hides the list when the adapter has zero items, and the reverse
     * otherwise; for example after setState empties the adapter the count is 0, so the list goes
     * GONE and the empty view VISIBLE. Nothing happens until both an empty view and an adapter
     * exist.
     */
    public final void updateEmptyState() {
        if (this.emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            // Starts VISIBLE and is switched to GONE below only for an empty adapter.
            int listVisibility = VISIBLE;
            if (!empty) {
                int i2 = branchState + 109;
                branchSeed = i2 % 128;
                int i3 = i2 % 2;
            }
            View view = this.emptyView;
            int emptyVisibility;
            if (!empty) {
                emptyVisibility = GONE;
            } else {
                int i6 = branchState + 3;
                branchSeed = i6 % 128;
                int i7 = i6 % 2;
                emptyVisibility = VISIBLE;
            }
            view.setVisibility(emptyVisibility);
            if (empty) {
                listVisibility = GONE;
            } else {
                int i8 = branchState + 27;
                branchSeed = i8 % 128;
                int i9 = i8 % 2;
            }
            setVisibility(listVisibility);
        }
    }

    /**
     * Moves the observer from the old adapter to the new one around the RecyclerView call, so only
     * the current adapter triggers updateEmptyState; null just detaches the old one, and no
     * refresh happens until the next change notification.
     */
    @Override
    public void setAdapter(Adapter newAdapter) {
        int i = branchState + 103;
        branchSeed = i % 128;
        int i1 = i % 2;
        Adapter current = getAdapter();
        if (current != null) {
            current.unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(newAdapter);
        if (newAdapter != null) {
            int i2 = branchSeed + 107;
            branchState = i2 % 128;
            int i3 = i2 % 2;
            newAdapter.registerAdapterDataObserver(this.dataObserver);
        }
    }

    /**
     * Stores the placeholder and hides it; within this class only updateEmptyState and setState
     * make it visible again.
     */
    public void setEmptyView(View view) {
        int i = branchSeed + 55;
        branchState = i % 128;
        int i1 = i % 2;
        this.emptyView = view;
        view.setVisibility(GONE);
        int i3 = branchSeed + 69;
        branchState = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Stores and hides the no-connection placeholder; within this class only setState makes it
     * visible again.
     */
    public void setNoConnectionView(View view) {
        int i = branchSeed + 15;
        branchState = i % 128;
        int i1 = i % 2;
        this.noConnectionView = view;
        view.setVisibility(GONE);
        int i2 = branchState + 65;
        branchSeed = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        Object[] objArr = null;
        int length = objArr.length;
    }

    /**
     * Must run before the list is scrolled near its end, because onScrolled calls loadData on
     * whatever listener is stored here.
     */
    public void setReceiver(PaginatedRecyclerView.LoadListener listener) {
        int i = branchState + 65;
        branchSeed = i % 128;
        int i1 = i % 2;
        this.receiver = listener;
        int i2 = branchSeed + 49;
        branchState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Shared by every constructor: installs the adapter through the overridden setAdapter so the
     * observer is registered, keeps the layout manager in a field for the scroll listener, and
     * sets default item animations.
     */
    private void init(Context context) {
        setHasFixedSize(true);
        HistoryAdapter historyAdapter = new HistoryAdapter(context);
        this.adapter = historyAdapter;
        setAdapter(historyAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.layoutManager = linearLayoutManager;
        setLayoutManager(linearLayoutManager);
        setItemAnimator(new DefaultItemAnimator());
        // setOnScrollListener keeps a single listener slot, so a later call with another listener
        // replaces this paging logic.
        setOnScrollListener(new OnScrollListener() {
            // Only forwards to the default implementation; paging is decided in onScrolled.
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int i2 = scrollSeed + 55;
                scrollState = i2 % 128;
                int i3 = i2 % 2;
                super.onScrollStateChanged(recyclerView, newState);
                int i4 = scrollSeed + 71;
                scrollState = i4 % 128;
                int i5 = i4 % 2;
            }
            // Runs on every scroll step, so the checks below can pass repeatedly while the list is
            // near its end; the recorded position and the loading flag keep that to one request
            // per position.
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Count of item views currently laid out, used as the number of visible items.
                int childCount = recyclerView.getChildCount();
                RecyclerView.LayoutManager layout = PaginatedRecyclerView.layoutManagerOf(PaginatedRecyclerView.this);
                Adapter adapter = null;
                // With the layout manager not attached the item count is 0, so no load can trigger.
                if (layout.isAttachedToWindow()) {
                    int i3 = scrollState + 71;
                    scrollSeed = i3 % 128;
                    int i4 = i3 % 2;
                    adapter = recyclerView.getAdapter();
                }
                int itemCount = adapter != null ? adapter.getItemCount() : 0;
                int firstVisible = PaginatedRecyclerView.layoutManagerOf(PaginatedRecyclerView.this).findFirstVisibleItemPosition();
                // For example first visible 25 with 10 children gives 35.
                int lastVisible = firstVisible + childCount;
                if (!PaginatedRecyclerView.isLoading(PaginatedRecyclerView.this)) {
                    // Load more once the list is within five items of its end
                    firstVisible += 5;
                    // With 40 items, 10 children and first visible 25, 40 - 10 = 30 is at most 25
                    // + 5 = 30, so a page is requested if 35 was not recorded before; at first
                    // visible 24 the test is 30 <= 29 and nothing happens.
                    if (itemCount - childCount <= firstVisible
                            && PaginatedRecyclerView.lastItemCountOf(PaginatedRecyclerView.this) != lastVisible) {
                        int i5 = scrollState + 9;
                        scrollSeed = i5 % 128;
                        // Position is recorded and the flag written before loadData, so the
                        // listener runs with both already updated.
                        PaginatedRecyclerView.setLastItemCount(PaginatedRecyclerView.this, lastVisible);
                        PaginatedRecyclerView.markLoading(PaginatedRecyclerView.this);
                        PaginatedRecyclerView.receiverOf(PaginatedRecyclerView.this).loadData();
                        if (i5 % 2 == 0) {
                            int length2 = 35 / 0;
                        }
                    }
                }
            }
        });
        setAnimationCacheEnabled(false);
        int i = branchSeed + 21;
        branchState = i % 128;
        if (i % 2 == 0) {
            return;
        }
        ((PaginatedRecyclerView) null).hashCode();
    }

    /**
     * Empties the adapter, which through the observer runs updateEmptyState, then overrides
     * placeholders: state 0 hides the empty view and shows the no-connection view; state 1 handles
     * the empty view and hides the no-connection view only when an empty view is set, since that
     * check sits inside the empty-view check; any other value only empties the list.
     */
    public final void setState(int state) {
        HistoryAdapter historyAdapter = this.adapter;
        // Replaces the list reference instead of clearing it in place; the notify call makes
        // RecyclerView rebind and runs updateEmptyState before the checks below.
        historyAdapter.lines = new ArrayList<>();
        historyAdapter.notifyDataSetChanged();
        // Runs after that refresh, which showed the empty view for zero items, so here the empty
        // view is hidden again in favour of the no-connection view.
        if (state == 0) {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(GONE);
            }
            View view = this.noConnectionView;
            if (view != null) {
                view.setVisibility(VISIBLE);
                int i3 = branchState + 13;
                branchSeed = i3 % 128;
                int i4 = i3 % 2;
            }
        }
        if (state == 1) {
            int i5 = branchState + 35;
            branchSeed = i5 % 128;
            int i6 = i5 % 2;
            if (this.emptyView != null) {
                int i7 = branchSeed + 109;
                branchState = i7 % 128;
                if (i7 % 2 != 0) {
                    this.emptyView.setVisibility(1);
                } else {
                    this.emptyView.setVisibility(VISIBLE);
                }
                if (this.noConnectionView != null) {
                    this.noConnectionView.setVisibility(GONE);
                }
            }
        }
    }
    /**
     * Implemented by the caller to fetch the next page; loadData is called from onScrolled, inside
     * RecyclerView's scroll handling.
     */
    public interface LoadListener {
        void loadData();
    }

    /**
     * Forwards change and removal callbacks to updateEmptyState. Inserts and moves fall back to
     * whatever RecyclerView.AdapterDataObserver does by default.
     */
    private static final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
        /**
         * The list whose empty state is refreshed; set once in the constructor.
         */
        private PaginatedRecyclerView outer;
        private static int branchSeed = 1;
        private static int branchState = 0;

        EmptyStateObserver(PaginatedRecyclerView paginatedRecyclerView) {
            super();
            this.outer = paginatedRecyclerView;
        }

        /**
         * Fires for notifyDataSetChanged, including the one in setState.
         */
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
        /**
         * Content changes keep the count, but visibility is re-checked anyway.
         */
        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            int i3 = branchSeed + 61;
            branchState = i3 % 128;
            int i4 = i3 % 2;
            this.outer.updateEmptyState();
            int i5 = branchState + 37;
            branchSeed = i5 % 128;
            int i6 = i5 % 2;
        }
        /**
         * Removal is the callback that can bring the count to zero and swap the list for the empty
         * view.
         */
        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            int i3 = branchSeed + 37;
            branchState = i3 % 128;
            if (i3 % 2 == 0) {
                this.outer.updateEmptyState();
            } else {
                this.outer.updateEmptyState();
                ((EmptyStateObserver) null).hashCode();
            }
        }
    }
}
