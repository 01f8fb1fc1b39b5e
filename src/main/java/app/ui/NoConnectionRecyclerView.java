/*
 * RecyclerView that hosts a RegisterListAdapter in a vertical linear layout and, through an
 * ItemDataObserver, switches an empty view and a companion view whenever the adapter reports
 * changes. init, run by every constructor, installs the adapter and a remove listener that deletes
 * the register at the given position, clears the stored selected plate if it matched, and notifies
 * the adapter, which in turn drives updateVisibility. The no-connection view is only hidden when
 * it is set.
 */
package app.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.GsonBuilder;

public class NoConnectionRecyclerView extends RecyclerView {
	RegisterListAdapter adapter;
	private View noConnectionView;
	private View emptyView;
	AppApplication app;
	private View emptyViewExtra;
	/**
	 * Initialized with the field declarations, before any constructor body, so it already exists
	 * when init calls setAdapter.
	 */
	private final AdapterDataObserver dataObserver = new ItemDataObserver(this);

	private void init() {
		setHasFixedSize(true);
		adapter = new RegisterListAdapter();
		setAdapter(adapter);
		setLayoutManager(new LinearLayoutManager(getContext()));
		setItemAnimator(new DefaultItemAnimator());
		setAnimationCacheEnabled(false);
		RegisterListAdapter.setRemoveListener(new RegisterListAdapter.RegisterRemoveListener() {
			@Override
			public final void onRemove(int position) {
				Log.v("itemRemove", String.valueOf(position));
				adapter.registerStore.registers.remove(position);
				// Preferences are created lazily on first use and cached on the application
				// object.
				if (app.prefs == null) {
					app.prefs = new ServerConfig(app);
				}
				ServerConfig settings = app.prefs;
				settings.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				// Clear the stored selection when the removed item was the selected one.
				if (settings.prefs.getInt("SELECTED_PLATE ", -1) == position) {
					if (app.prefs == null) {
						app.prefs = new ServerConfig(app);
					}
					app.prefs.setSelectedPlate(-1);
				}
				// The full refresh makes the observer call updateVisibility, so removing the last
				// register shows the empty view.
				adapter.notifyDataSetChanged();
			}

		});
	}


	public NoConnectionRecyclerView(Context context) {
		super(context);
		init();
	}

	public NoConnectionRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoConnectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	final void updateVisibility() {
		// Requires setEmptyView to have run first: once emptyView is set, emptyViewExtra is used
		// without a null check.
		if (emptyView != null && getAdapter() != null) {
			int visibility;
			if (getAdapter().getItemCount() == 0) {
				visibility = VISIBLE;
			} else {
				visibility = GONE;
			}

			// The two views always take opposite states: with 0 items emptyView is VISIBLE and
			// emptyViewExtra GONE; the list itself is never hidden here.
			emptyView.setVisibility(visibility);
			emptyViewExtra.setVisibility(visibility != VISIBLE ? VISIBLE : GONE);
		}
	}

	@Override
	public void setAdapter(Adapter viewAdapter) {
		if (getAdapter() != null) {
			getAdapter().unregisterAdapterDataObserver(dataObserver);
		}
		super.setAdapter(viewAdapter);
		if (viewAdapter == null) {
			return;
		}
		viewAdapter.registerAdapterDataObserver(dataObserver);
	}

	public void setEmptyView(View emptyView, View emptyViewExtra) {
		this.emptyView = emptyView;
		emptyView.setVisibility(GONE);
		this.emptyViewExtra = emptyViewExtra;
	}

	public void setNoConnectionView(View noConnectionView) {
		this.noConnectionView = noConnectionView;
		this.noConnectionView.setVisibility(GONE);
	}
}
