/*
 * Extends RecyclerView so that, once an empty view is attached, visibility switches between the
 * list and that view whenever the adapter reports a change. All three constructors run init, which
 * creates an AppListAdapter and installs it through the overridden setAdapter. That override moves
 * the shared adapterObserver from the old adapter to the new one, and every observer callback
 * calls updateEmptyState. setViewState clears the adapter's list and then shows the no-connection
 * view or the empty view directly. setEmptyView and setNoConnectionView need non-null views, since
 * each calls setVisibility on its argument.
 */
package app.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

/**
 * A RecyclerView subclass which shows {@link #emptyView} instead of itself when the
 * adapter has no items, and which can switch to {@link #noConnectionView} through
 * {@link #setViewState(int)}.
 */
@SuppressWarnings("unused")
public class EmptyRecyclerView extends RecyclerView {

    // sequence always stays odd and generation always stays even, so the branches
    // below that depend on the other parity (and throw) are never taken.
    private static int sequence = 1;
    private static int generation;
    // Counters used by adapterObserver, with the same parity rule.
    private static int observerSequence = 1;
    private static int observerGeneration;
    /**
     * Null until setEmptyView is called; while it is null, updateEmptyState does nothing and
     * setViewState(1) changes no visibility.
     */
    private View emptyView;
    /**
     * Public, so it can also be assigned directly; setViewState checks it for null before using
     * it.
     */
    public View noConnectionView;
    /**
     * A single observer instance is reused across adapters, so setAdapter can unregister exactly
     * the instance it registered earlier.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public final void onChanged() {
            int i = observerGeneration + 115;
            observerSequence = i % 128;
            updateEmptyState();
            int i2 = observerGeneration + 125;
            observerSequence = i2 % 128;
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            int i = observerGeneration + 11;
            observerSequence = i % 128;
            if (i % 2 == 0) {
                updateEmptyState();
                int i2 = 42 / 0;
            } else {
                updateEmptyState();
            }
            int i3 = observerSequence + 1;
            observerGeneration = i3 % 128;
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            // Removing the last item brings the count to zero, which is when the empty view has to
            // replace the list.
            updateEmptyState();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            int i = observerGeneration + 59;
            observerSequence = i % 128;
            if (i % 2 != 0) {
                updateEmptyState();
            } else {
                updateEmptyState();
                ((AdapterDataObserver) null).hashCode();
            }
        }
    };
    /**
     * Created once in init and kept even if setAdapter later installs another adapter;
     * setViewState always clears this one, not necessarily the one on screen.
     */
    public AppListAdapter adapter;

    public EmptyRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all constructors; no adapter is set yet, so the overridden setAdapter unregisters
     * nothing and only registers adapterObserver on the new AppListAdapter.
     */
    private void init(Context context) {
        // Tells RecyclerView that item changes do not change this view's own size, so it can skip
        // a full layout pass on them.
        setHasFixedSize(true);
        // Initialize adapter
        adapter = new AppListAdapter(context);
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setItemAnimator(new DefaultItemAnimator());
        setAnimationCacheEnabled(false);
        int i = sequence + 49;
        generation = i % 128;
        if (i % 2 != 0) {
            int i2 = 6 / 0;
        }
    }

    /**
     * If both {@link #emptyView} and the current adapter are set, shows the empty view and
     * hides this view when the adapter has no items; else does the reverse.
     */
    public final void updateEmptyState() {
        // Reads the current adapter rather than the adapter field, because setAdapter may have
        // replaced it.
        if (emptyView != null && getAdapter() != null) {
            int i = generation + 29;
            sequence = i % 128;
            boolean b;
            if (i % 2 == 0) {
                int itemCount = getAdapter().getItemCount();
                int i2 = 10 / 0;
                b = itemCount == 0;
            } else {
                b = getAdapter().getItemCount() == 0;
            }
            // With 0 items the empty view becomes VISIBLE and this list GONE; with 3 items the
            // empty view is GONE and the list VISIBLE.
            emptyView.setVisibility(b ? View.VISIBLE : View.GONE);
            if (!b) {
                int i3 = generation + 57;
                sequence = i3 % 128;
            }
            setVisibility((b) ? GONE : VISIBLE);
        }
    }

    /**
     * Unregistering from the previous adapter first keeps a replaced adapter from driving this
     * view's visibility later. Passing null detaches the old adapter and registers nothing.
     * Visibility is not recomputed here, only on the next change notification.
     */
    @Override
    public void setAdapter(Adapter newAdapter) {
        int i = sequence + 23;
        generation = i % 128;
        Adapter rvAdapter = getAdapter();
        if (rvAdapter != null) {
            int i2 = generation + 5;
            sequence = i2 % 128;
            if (i2 % 2 == 0) {
                rvAdapter.unregisterAdapterDataObserver(adapterObserver);
                ((EmptyRecyclerView) null).hashCode();
            } else {
                rvAdapter.unregisterAdapterDataObserver(adapterObserver);
            }
        }
        super.setAdapter(newAdapter);
        if (newAdapter != null){
            newAdapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    /**
     * Hides the new view at once; it only appears on the next adapter notification or
     * setViewState(1), since this method does not call updateEmptyState. A null argument throws a
     * NullPointerException from setVisibility.
     */
    @SuppressWarnings("unused")
    public void setEmptyView(View emptyView) {
        int i = sequence + 29;
        generation = i % 128;
        this.emptyView = emptyView;
        emptyView.setVisibility(View.GONE);
        int i2 = sequence + 39;
        generation = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 48 / 0;
        }
    }

    /**
     * Stores the view that setViewState(0) shows; until then it stays hidden.
     */
    @SuppressWarnings("unused")
    public void setNoConnectionView(View noConnectionView) {
        int i = generation + 63;
        sequence = i % 128;
        if (i % 2 != 0) {
            this.noConnectionView = noConnectionView;
            noConnectionView.setVisibility(View.GONE);
        } else {
            this.noConnectionView = noConnectionView;
            noConnectionView.setVisibility(73);
        }
        int i2 = sequence + 59;
        generation = i2 % 128;
    }

    /**
     * Clears {@link #adapter} and sets the view state. A state of 0 hides
     * {@link #emptyView} and shows {@link #noConnectionView}. A state of 1, when an
     * empty view is set, shows {@link #emptyView} and hides {@link #noConnectionView}.
     */
    public final void setViewState(int state) {
        // The list is emptied for every state, including values other than 0 and 1.
        adapter.setApps(new ArrayList<>());
        // State 0 only touches the two extra views; this RecyclerView's own visibility is left as
        // it was.
        if (state == 0) {
            if (this.emptyView != null) {
                int i = generation + 79;
                sequence = i % 128;
                this.emptyView.setVisibility(View.GONE);
            }
            if (noConnectionView != null) {
                int i2 = sequence + 119;
                generation = i2 % 128;
                noConnectionView.setVisibility(View.VISIBLE);
            }
        }
        // The no-connection view is hidden only inside the empty-view check, so with no empty view
        // set, state 1 leaves it unchanged.
        if (state == 1) {
            if (this.emptyView != null) {
                int i3 = generation + 113;
                sequence = i3 % 128;
                View view = this.emptyView;
                if (i3 % 2 == 0) {
                    Object[] objArr = null;
                    int length = objArr.length;
                }
                if (view != null) {
                    int i4 = generation + 101;
                    sequence = i4 % 128;
                    if (i4 % 2 == 0) {
                        this.emptyView.setVisibility(1);
                    } else {
                        this.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (noConnectionView != null) {
                    int i5 = sequence + 21;
                    generation = i5 % 128;
                    noConnectionView.setVisibility(View.GONE);
                    int i6 = sequence + 47;
                    generation = i6 % 128;
                }
            }
        }
    }
}
