/*
 * Shows POI items in a vertical list through its own PoiAdapter, switches between the list, an
 * empty-state view and a no-connection view, and asks a listener for the next page as the user
 * nears the end. Every constructor runs init, which installs the adapter, a linear layout manager
 * and a scroll listener. setAdapter registers a data observer, so changes to the adapter's
 * contents re-run updateEmptyVisibility. The scroll listener sets the loading flag and calls the
 * LoadMoreListener, and addPois clears that flag when the page arrives, so no new request is made
 * while one is pending.
 */
package app.ui;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnefen.urbanabeta.data.POI;

import java.util.ArrayList;
import java.util.List;

public class PoiListView extends RecyclerView {

    // Counters that drive the guard branches; their parity keeps those branches from running
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Created in init and used directly by addPois, setStatus and setHeaderReceiver, so it is
     * never null after construction.
     */
    public PoiAdapter poiAdapter;
    private PoiListView.LoadMoreListener receiver;
    private LinearLayoutManager layoutManager;
    /**
     * List position that last triggered a page request; the same position is not requested twice,
     * and a new first page resets it to 0.
     */
    private int lastLoadedPosition;
    /**
     * True from a page request until addPois delivers the result; the only place it returns to
     * false is addPois.
     */
    private boolean loading = false;
    private View emptyView;
    private View noConnectionView;

    public PoiListView(Context context) {
        super(context);
        init(context);
    }

    public PoiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PoiListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only full changes, insertions and range changes re-check the empty state; other
     * notifications leave the visibility as it is.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public final void onChanged() {
            counterB = (counterA + 25) % 128;
            int i = counterB % 2;
            updateEmptyVisibility();
            counterB = (counterA + 121) % 128;
            int i2 = counterB % 2;
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            counterB = (counterA + 53) % 128;
            int i = counterB % 2;
            try {
                updateEmptyVisibility();
            } catch (Exception e) {
                throw e;
            }
            counterB = (counterA + 71) % 128;
            int i2 = counterB % 2;
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            counterA = (counterB + 103) % 128;
            int i = counterA % 2;
            updateEmptyVisibility();
            counterA = (counterB + 9) % 128;
            int i2 = counterA % 2;
        }
    };

    /**
     * Does nothing until both an empty view and an adapter exist; with 0 items the empty view
     * becomes VISIBLE and the list GONE, with any items the reverse.
     */
    final void updateEmptyVisibility() {
        counterB = (counterA + 109) % 128;
        int i = counterB % 2;
        if (this.emptyView == null || getAdapter() == null) {
            return;
        }
        counterA = (counterB + 47) % 128;
        int i2 = counterA % 2;
        boolean empty = getAdapter().getItemCount() == 0;
        if (empty) {
            counterB = (counterA + 63) % 128;
            int i3 = counterB % 2;
        }
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        int visibility = View.VISIBLE;
        if (empty) {
            counterA = (counterB + 117) % 128;
            int i4 = counterA % 2;
            visibility = View.GONE;
        }
        setVisibility(visibility);
    }

    /**
     * The observer is moved from the old adapter to the new one, so only the current adapter's
     * changes drive the empty view.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        counterA = (counterB + 9) % 128;
        Adapter current;
        if (counterA % 2 != 0) {
            current = getAdapter();
            ((PoiListView) null).superHashCode();
            if (current != null) {
                current.unregisterAdapterDataObserver(this.dataObserver);
            }
        } else {
            current = getAdapter();
            if (current != null) {
                current.unregisterAdapterDataObserver(this.dataObserver);
            }
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            counterB = (counterA + 83) % 128;
            if (counterB % 2 == 0) {
                adapter.registerAdapterDataObserver(this.dataObserver);
                int i = 76 / 0;
            } else {
                adapter.registerAdapterDataObserver(this.dataObserver);
            }
        }
    }

    /**
     * Stores the view shown when the list has no items; updateEmptyVisibility and setStatus toggle
     * it afterwards.
     */
    public void setEmptyView(View view) {
        counterA = (counterB + 67) % 128;
        if (counterA % 2 == 0) {
            this.emptyView = view;
            this.emptyView.setVisibility(GONE);
        } else {
            this.emptyView = view;
            this.emptyView.setVisibility(34);
        }
        counterB = (counterA + 17) % 128;
        if (counterB % 2 != 0) {
            return;
        }
        int i = 70 / 0;
    }

    /**
     * Stored view that setStatus(0) shows and that addPois and setStatus(1) hide.
     */
    public void setNoConnectionView(View view) {
        counterA = (counterB + 69) % 128;
        if (counterA % 2 != 0) {
            this.noConnectionView = view;
            view.setVisibility(98);
            return;
        }
        this.noConnectionView = view;
        view.setVisibility(GONE);
    }

    /**
     * Listener that the scroll listener calls for the next page; it must be set before the list
     * can scroll near its end, because onScrolled calls it without a null check.
     */
    public void setReceiver(LoadMoreListener loadMoreListener) {
        counterB = (counterA + 59) % 128;
        boolean even = counterB % 2 == 0;
        this.receiver = loadMoreListener;
        if (even) {
            ((PoiListView) null).superHashCode();
        }
        counterB = (counterA + 97) % 128;
        if (counterB % 2 != 0) {
            return;
        }
        ((PoiListView) null).superHashCode();
    }

    /**
     * Passes the listener on to the adapter, which init has already created.
     */
    public void setHeaderReceiver(HeaderExpandListener headerExpandListener) {
        counterA = (counterB + 101) % 128;
        int i = counterA % 2;
        this.poiAdapter.headerListener = headerExpandListener;
        counterB = (counterA + 63) % 128;
        if (counterB % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    private void init(Context context) {
        setHasFixedSize(true);
        // The adapter is set before any data arrives, so the data observer is registered from the
        // start.
        this.poiAdapter = new PoiAdapter(context);
        setAdapter(this.poiAdapter);
        this.layoutManager = new LinearLayoutManager(context);
        setLayoutManager(this.layoutManager);
        setItemAnimator(new DefaultItemAnimator());
        setOnScrollListener(new OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                PoiListView.counterB = (PoiListView.counterA + 125) % 128;
                boolean even = PoiListView.counterB % 2 == 0;
                super.onScrollStateChanged(recyclerView, newState);
                if (even) {
                    int i2 = 39 / 0;
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PoiListView.counterA = (PoiListView.counterB + 3) % 128;
                int i = PoiListView.counterA % 2;
                // loadPosition works out to the last visible position, since first is last minus
                // the child count and the child count is added back.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = manager.findLastVisibleItemPosition();
                int firstVisiblePosition = lastVisiblePosition - manager.getChildCount();
                Adapter dataAdapter = recyclerView.getAdapter();
                int itemCount = dataAdapter != null ? dataAdapter.getItemCount() : 0;
                int visibleCount = manager.getChildCount();
                int loadPosition = visibleCount + firstVisiblePosition;
                // Requests only when nothing is loading, the item count minus the last visible
                // position is at most 5, and that position has not already triggered a request;
                // with 20 items, last visible 15 gives 5 and a request, while last visible 14
                // gives 6 and none.
                if (PoiListView.this.loading || itemCount - firstVisiblePosition > visibleCount + 5 || PoiListView.this.lastLoadedPosition == loadPosition) {
                    return;
                }
                PoiListView.counterA = (PoiListView.counterB + 43) % 128;
                int i4 = PoiListView.counterA % 2;
                // Recorded before loadData, so further scroll callbacks at the same position do
                // not repeat the request.
                PoiListView.this.lastLoadedPosition = loadPosition;
                PoiListView.this.loading = true;
                PoiListView.this.receiver.loadData();
            }
        });
        setAnimationCacheEnabled(false);
        counterB = (counterA + 75) % 128;
        int i = counterB % 2;
    }

    /**
     * Appends a later page or replaces the list with a first page, then re-enables paging.
     */
    public final void addPois(List<? super POI> list, int offset, boolean hasNextPage) {
        counterA = (counterB + 123) % 128;
        int i = counterA % 2;
        if (this.noConnectionView != null) {
            counterB = (counterA + 91) % 128;
            int i2 = counterB % 2;
            this.noConnectionView.setVisibility(View.GONE);
        }
        // A nonzero offset means a follow-on page: items are appended and a full change is
        // announced, which the data observer turns into an empty-state check.
        if (offset != 0) {
            this.poiAdapter.items.addAll(list);
            this.poiAdapter.notifyDataSetChanged();
            counterA = (counterB + 97) % 128;
            int i3 = counterA % 2;
        } else {
            // A new first page: the positions of earlier page requests no longer apply.
            this.lastLoadedPosition = 0;
            counterB = (counterA + 105) % 128;
            if (counterB % 2 != 0) {
                this.poiAdapter.setItems(list, hasNextPage);
            } else {
                this.poiAdapter.setItems(list, hasNextPage);
                int i4 = 78 / 0;
            }
        }
        // Lets the next scroll near the end request another page.
        this.loading = false;
        // Re-checks the empty state for both paths, whatever notifications the adapter sent.
        updateEmptyVisibility();
    }

    /**
     * Always clears the list with no next page; status 0 then shows the no-connection view, status
     * 1 the empty view, and any other value only clears.
     */
    public final void setStatus(int status) {
        this.poiAdapter.setItems(new ArrayList<>(), false);
        if (status == 0) {
            counterB = (counterA + 73) % 128;
            int i = counterB % 2;
            if (this.emptyView != null) {
                counterA = (counterB + 117) % 128;
                int i2 = counterA % 2;
                this.emptyView.setVisibility(View.GONE);
            }
            if (this.noConnectionView != null) {
                this.noConnectionView.setVisibility(View.VISIBLE);
            }
        }
        if (status == 1) {
            // The no-connection view is hidden here only when an empty view is also set.
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
                if (this.noConnectionView != null) {
                    this.noConnectionView.setVisibility(View.GONE);
                    counterA = (counterB + 15) % 128;
                    int i3 = counterA % 2;
                }
            }
        }
    }

    public interface HeaderExpandListener {
        /**
         * Receives an int from the adapter's header when it is clicked.
         */
        void onHeaderExpandClick(int i);
    }

    public interface LoadMoreListener {
        /**
         * Called once per page request; the request ends when addPois is called.
         */
        void loadData();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
