/*
 * Shows the user's tickets in a pull-to-refresh list and lets the user delete entries. Loading is
 * started by getData on resume, on a swipe or on a tap of the update icon; it runs a TicketsLoader
 * through the shared AsyncTaskManager, and the loader reports back through onCardReadComplete,
 * which replaces the adapter's data and starts a once-a-second refresh. A delete click from the
 * adapter opens RemoveProductDialog, whose confirmation reaches onDialogYesClick, which updates
 * the NFC settings, drops the row and reloads. onViewCreated must run before any of these, since
 * it sets the fields they use.
 */
package com.velnefen.urbanabeta.fragments;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.products.Product;
import com.velnefen.urbanabeta.nfc.NFCSettings;

import java.util.ArrayList;

import app.ui.RefreshTask;
import app.ui.AsyncTaskManager;
import app.ui.ChoiceModel;
import app.ui.EmptyRecyclerView2;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.RemoveProductDialog;
import app.ui.TicketAdapter;
import app.ui.TicketsLoader;

public class FragmentTickets extends Fragment implements TicketsLoader.Listener, SwipeRefreshLayout.OnRefreshListener, TicketAdapter.OnItemDeleteListener, RemoveProductDialog.RemoveConfirmListener, TicketAdapter.ItemMarker {
    private static final String TAG = FragmentTickets.class.getSimpleName();


    /**
     * Holds the loader currently in flight in its task field; getData replaces it on every load,
     * and onPause cancels it.
     */
    private AsyncTaskManager asyncTaskManager;

    private EmptyRecyclerView2 listViewTickets;
    private AppApplication globalState;
    private SwipeRefreshLayout swipeRefreshLayout;

    public FragmentTickets() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets_fr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host activity must be a FragmentActivity and its application an AppApplication, or
        // these casts throw ClassCastException.
        globalState = (AppApplication) getActivity().getApplication();

        FragmentActivity activity = (FragmentActivity) getActivity();
        getResources();
        String message = "Nalaganje";
        asyncTaskManager = new AsyncTaskManager(activity, message, false, false);

        listViewTickets = (EmptyRecyclerView2) view.findViewById(R.id.listViewTickets);
        // Registered through a static call on TicketAdapter, not on an adapter instance, so this
        // fragment gets delete clicks from whichever adapter the list builds later.
        TicketAdapter.setDeleteListener(this);

        listViewTickets.setEmptyView(view.findViewById(R.id.emptyTicketsContainer));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_light_op60, R.color.red_light_op60, R.color.red_light_op60);


        listViewTickets.setLayoutManager(new LinearLayoutManager(getActivity()));
        listViewTickets.setDeleteReceiver(this);

        swipeRefreshLayout.setEnabled(true);

        view.findViewById(R.id.updateTicketsIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

    }


    /**
     * Posts the spinner first, then builds a new TicketsLoader with globalState and this fragment
     * as its listener, links it back to the manager and executes it with the task's own params.
     * Called before onViewCreated, swipeRefreshLayout is still null and this throws.
     */
    final void getData() {
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, true));
        getResources();
        asyncTaskManager.task = new TicketsLoader(globalState, this);
        asyncTaskManager.task.setTaskManager(asyncTaskManager);
        DialogCallbacks task = asyncTaskManager.task;
        task.execute(task.params);
    }


    @Override
    public void onRefresh() {
        getData();
    }


    private void sendAnalyticsData() {
        if (getActivity() != null) {
            getActivity().getApplication();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current when the user returns to this screen.
        getData();
        sendAnalyticsData();
    }


    @Override
    public void onPause() {
        super.onPause();
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
        // The task is cancelled only while the manager reports it running, so a load still in
        // flight cannot call onCardReadComplete after the pause.
        if (asyncTaskManager.isRunning()) {
            asyncTaskManager.task.cancel(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter leaves the list, which stops its once-a-second refresh.
        listViewTickets.setAdapter(null);
    }

    @Override
    public void onCardReadComplete(ArrayList<Product> products) {
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
        // The list is initialised on each completed load, and the adapter is read from it only
        // afterwards.
        listViewTickets.init(getActivity());
        TicketAdapter adapter = listViewTickets.adapter;
        // Cleared under the holders lock, the same lock onDialogYesClick takes when it removes
        // rows.
        synchronized (adapter.holders) {
            adapter.holders.clear();
        }
        adapter.products.clear();
        // Clearing before the assignment empties the old list object; the adapter then keeps the
        // loader's list itself.
        adapter.products = products;
        adapter.notifyDataSetChanged();
        // refresh the list once per second
        // (on the adapter's timer, which stops when the adapter leaves the list)
        adapter.timer.schedule(new RefreshTask(adapter), 0L, 1000L);
        adapter.notifyDataSetChanged();
        listViewTickets.updateEmptyState();
    }


    @Override
    public void onItemDeleteClick(int position, int type) {
        // The dialog carries the type and position back to onDialogYesClick unchanged.
        new RemoveProductDialog(getActivity(), this, type, position).show();
    }

    @Override
    public void onDialogYesClick(int dataId, int pos) {
        TicketAdapter adapter = listViewTickets.adapter;

        // Both branches create NFCSettings on first use and then remove index pos from holders and
        // products under one lock, so the two lists stay the same length. For example, with three
        // rows and pos 1, each list drops its second entry and keeps two.
        if (dataId == 3) {
            if(adapter.app.nfcSettings == null) adapter.app.nfcSettings = new NFCSettings(adapter.app);
            adapter.app.nfcSettings.reset();
            synchronized (adapter.holders) {
                adapter.holders.remove(pos);
                adapter.products.remove(pos);
            }
            adapter.notifyDataSetChanged();

        } else if (dataId == 4) {
            if(adapter.app.nfcSettings == null) adapter.app.nfcSettings = new NFCSettings(adapter.app);
            adapter.app.nfcSettings.flush();
            synchronized (adapter.holders) {
                adapter.holders.remove(pos);
                adapter.products.remove(pos);
            }
            adapter.notifyDataSetChanged();
        }
        // This runs whichever value dataId has, so any confirmation ends with the empty view
        // rechecked and a fresh load from the source.
        listViewTickets.updateEmptyState();
        getData();
    }

    public void onDelete() {

    }
}
