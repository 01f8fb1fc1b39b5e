/*
 * Shows a paged list of history lines and lets the user save a receipt for certain rows as a PDF.
 * Pages are fetched by a HistoryTask built in getData from the current OFFSET. The result comes
 * back in onNetworkTaskComplete, which advances OFFSET and either replaces or extends the
 * adapter's list. A receipt runs as a chain: a dialog click, then a storage permission check, then
 * a ReceiptDownloadTask, then a document picker, and finally a write to the chosen Uri.
 * receiptRouteName and inputBytesDownloaded carry state between these asynchronous steps, and
 * every background task shares the single asyncTaskManager.task slot.
 */
package com.velnefen.urbanabeta.fragments;

import android.Manifest;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.ContextCompat;
import app.ui.AppUtils;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.HistoryLine;
import com.velnefen.urbanabeta.requests.HistoryRequest;
import com.velnefen.urbanabeta.responses.HistoryResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.ui.AsyncTaskManager;
import app.ui.ChoiceModel;
import app.ui.HistoryAdapter;
import app.ui.HistoryTask;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.PaginatedRecyclerView;
import app.ui.ReceiptDialog;
import app.ui.ReceiptDownloadTask;
import app.ui.ResponseStatus;

/**
 * Serves as the callback target for the swipe layout, the paged list, the network and download
 * tasks, and the receipt dialog.
 */
public class FragmentHistory extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        PaginatedRecyclerView.LoadListener, DialogCallbacks.DialogListener, ReceiptDialog.ReceiptListener, ReceiptDownloadTask.DownloadListener {

    private static final String TAG = FragmentHistory.class.getSimpleName();

    private PaginatedRecyclerView listViewHistory;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AsyncTaskManager asyncTaskManager;
    private AppApplication globalState;

    /**
     * Request code that onRequestPermissionsResult checks before resuming a pending receipt
     * download.
     */
    public static final int REQUEST_FILE_IO = 2000;
    /**
     * Kept so that the permission callback and the suggested file name can reuse the route from
     * the last download click.
     */
    private String receiptRouteName;
    /**
     * Holds the downloaded PDF between OnDownloadComplete and the picker result in
     * onActivityResult.
     */
    private byte[] inputBytesDownloaded = null;

    /**
     * Page size, and the step by which OFFSET advances after each successful page.
     */
    public static final int TO_LOAD = 15;
    /**
     * A value of 0 means the next request fetches the first page.
     */
    private int OFFSET = 0;

    /**
     * Set when the refresh button starts a load, and cleared at the end of onNetworkTaskComplete,
     * so repeated taps do not start parallel loads.
     */
    private boolean restrictRefresh = false;

    /**
     * Read from the fragment arguments, and chooses between getTokenGear and getToken when
     * building requests.
     */
    private boolean gear = false;

    @Override
    public void onNetworkTaskComplete(Object response, String requestUrl) {
        // Passes the generic callback to the typed overload; a response of any other type would
        // throw ClassCastException here.
        onNetworkTaskComplete((HistoryResponse) response, requestUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        globalState = (AppApplication) getActivity().getApplication();
        if (getArguments() != null) {
            this.gear = getArguments().getBoolean("gear");
        }
        asyncTaskManager = new AsyncTaskManager(getActivity(), "Nalaganje", true, false);

        listViewHistory = view.findViewById(R.id.list_view_history);
        listViewHistory.setReceiver(this);

        // The listener is set through a static method on HistoryAdapter, so each time this view is
        // created it replaces any earlier listener.
        HistoryAdapter.setOnItemClickListener(new HistoryAdapter.HistoryItemClickListener() {
            @Override
            public void onItemClick(int positionItem) {
                HistoryAdapter adapter = listViewHistory.adapter;
                // The position is checked against the current list so that an out-of-range index
                // is ignored instead of throwing.
                HistoryLine historyLine = positionItem < adapter.lines.size() ?
                        adapter.lines.get(positionItem) : null;
                if (historyLine == null) return;
                ReceiptDialog rd = null;
                // Only rows with typeId 5 pass this fragment as ReceiptListener, so only their
                // dialogs can call OnDownloadReceiptClicked here.
                if (historyLine.typeId == 5) {
                    rd = new ReceiptDialog(getActivity(), historyLine, FragmentHistory.this);
                } else {
                    rd = new ReceiptDialog(getActivity(), historyLine);
                }
                rd.show();
            }
        });

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_history);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);

        listViewHistory.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        listViewHistory.setEmptyView(view.findViewById(R.id.textViewListEmptyView));
        listViewHistory.setNoConnectionView(view.findViewById(R.id.textViewListNoConnectionView));

        swipeRefreshLayout.setEnabled(true);

        View b = view.findViewById(R.id.button_refresh_history);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!restrictRefresh) {
                    // Resets to the first page so the response replaces the whole list.
                    OFFSET = 0;
                    getData();
                    restrictRefresh = true;
                }
            }
        });
    }

    /**
     * Shows the spinner, then builds a request from the chosen token and the current OFFSET. The
     * new task overwrites asyncTaskManager.task before it is executed. The two branches differ
     * only in the token used.
     */
    private void getData() {
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, true));
        if (gear) {
            asyncTaskManager.task = new HistoryTask(getActivity(), new HistoryRequest(globalState.getTokenGear(), OFFSET), this);
            asyncTaskManager.task.setTaskManager(asyncTaskManager);
            DialogCallbacks task = asyncTaskManager.task;
            task.execute(task.params);
        } else {
            asyncTaskManager.task = new HistoryTask(getActivity(), new HistoryRequest(globalState.getToken(), OFFSET), this);
            asyncTaskManager.task.setTaskManager(asyncTaskManager);
            DialogCallbacks task = asyncTaskManager.task;
            task.execute(task.params);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting OFFSET makes the next OK response count as the first page and replace the
        // list.
        OFFSET = 0;
        getData();
    }

    private void sendAnalyticsData() {
        if (this.getActivity() != null) {
            this.getActivity().getApplication();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticsData();
        // Each resume, including the first display, reloads from the first page.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
        // Cancelling the running task means a page or download does not keep running while the
        // fragment is paused.
        if (asyncTaskManager.isRunning()) {
            asyncTaskManager.task.cancel(true);
        }
    }

    @Override
    public void loadData() {
        getData();
    }

    /**
     * OFFSET goes up before the first-page test. For example, the first reply moves it from 0 to
     * 15, which equals TO_LOAD, so the list is replaced; the next reply moves it to 30 and the
     * lines are appended. An empty-history status affects the view only when no page has loaded
     * yet, so it leaves an existing list alone. Every path ends by clearing restrictRefresh and
     * hiding the spinner.
     */
    public void onNetworkTaskComplete(HistoryResponse response, String requestUrl) {
        try {
            switch (ResponseStatus.fromCode(response.status)) {
                case OK:
                    OFFSET += TO_LOAD;
                    PaginatedRecyclerView v = listViewHistory;
                    // Copied into a new ArrayList because later pages call addAll on the list the
                    // adapter holds.
                    ArrayList<HistoryLine> historyLines = new ArrayList<>(response.lines);
                    v.noConnectionView.setVisibility(View.GONE);
                    // the first page replaces the list, later pages are appended
                    if (OFFSET == TO_LOAD) {
                        v.adapter.lines = historyLines;
                    } else {
                        v.adapter.lines.addAll(historyLines);
                    }
                    v.adapter.notifyDataSetChanged();
                    // Clearing loading lets the paged view ask for the next page again.
                    v.loading = false;
                    v.updateEmptyState();
                    break;
                case ERROR_HISTORY_EMPTY:
                    if (OFFSET == 0) {
                        OFFSET = 0;
                        listViewHistory.setState(1);
                        AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
                    }
                    break;
                default:
                    AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
                    break;
            }
        } catch (Exception ex) {
            // Any exception, such as a null response, shows the connection view state and a
            // snackbar; the inner catch keeps an error during that reporting from escaping.
            try {
                listViewHistory.setState(0);
                AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            } catch (Exception ignored) {
            }
            ex.printStackTrace();
        }
        restrictRefresh = false;
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
    }

    @Override
    public void OnDownloadReceiptClicked(String routeName) {
        Log.v(TAG, "Route name: " + routeName);
        Log.v(TAG, "Route name2: " + routeName);
        // Stored before the permission check, so a download that waits for the permission dialog
        // can resume from onRequestPermissionsResult.
        receiptRouteName = routeName;
        //ask for WRITE and READ
        if (!mayRequestFile()) {
            Log.v(TAG, "Write request not granted or route name empty");
            return;
        }
        // An empty route name stops the download here even when permission is granted.
        if (!routeName.isEmpty()) {
            asyncTaskManager.task = new ReceiptDownloadTask(this, new String[]{receiptRouteName});
            asyncTaskManager.task.setTaskManager(asyncTaskManager);
            DialogCallbacks task = asyncTaskManager.task;
            task.execute(task.params);
            return;
        }
        Log.v(TAG, "Write request not granted or route name empty");
    }

    private boolean mayRequestFile() {
        Log.v(TAG, "Request file");
        // Before API 23, permissions are granted at install time, so no runtime request is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Both read and write must be granted, and a missing one asks for both at once; returning
        // false leaves the download to the permission callback.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "request write storage permission");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_FILE_IO);
            return false;
        }
        Log.v(TAG, "Request file already granted");
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v(TAG, "onRequestPermissionsResult: fragment");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_FILE_IO) {
            // An empty grantResults array, as with a cancelled request, does nothing. Otherwise
            // the download starts only if every requested permission was granted.
            if (grantResults.length > 0) {
                boolean granted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    if (!receiptRouteName.isEmpty()) {
                        asyncTaskManager.task = new ReceiptDownloadTask(this, new String[]{receiptRouteName});
                        asyncTaskManager.task.setTaskManager(asyncTaskManager);
                        DialogCallbacks task = asyncTaskManager.task;
                        task.execute(task.params);
                    }
                }
            }
        }
    }

    @Override
    public void OnDownloadComplete(byte[] inputBytes) {
        if (asyncTaskManager != null) {
            if (asyncTaskManager.progressDialog.isShowing()) {
                asyncTaskManager.progressDialog.dismiss();
            }
        }
        if (inputBytes != null) {
            inputBytesDownloaded = inputBytes;
            saveFileToStorageIntent();
        }
    }

    /**
     * Request code that links the document picker launched in saveFileToStorageIntent to
     * onActivityResult.
     */
    private static final int CREATE_FILE = 23;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == CREATE_FILE) {
            // A cancelled picker or missing result data writes nothing, and the downloaded bytes
            // stay in memory unused.
            if (resultCode == Activity.RESULT_OK) {
                boolean writeToFile = null != resultData;
                if (writeToFile) {
                    Uri uri = resultData.getData();
                    writePDFToFile(uri, inputBytesDownloaded);
                }
            }
        }
    }

    @Override
    public void OnDownloadError() {
        AppUtils.showSnackbarFromResource(getActivity(), R.string.error_receipt_download);
    }

    /**
     * Opens the system picker for a new PDF document. The suggested name is the receipt-name
     * string, then the route name, then the extension string, so route R7 gives prefix + "R7" +
     * extension. The chosen Uri comes back in onActivityResult.
     */
    private void saveFileToStorageIntent() {
        //Save
        Intent createIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        createIntent.addCategory(Intent.CATEGORY_OPENABLE);
        createIntent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"));
        String nameFile = getString(R.string.text_receipt_file_name) + receiptRouteName + getString(R.string.text_receipt_file_ext);
        createIntent.putExtra(Intent.EXTRA_TITLE, nameFile);
        startActivityForResult(createIntent, CREATE_FILE);
    }

    /**
     * Copies the bytes in 4096-byte chunks into the stream the content resolver opens for the Uri.
     * The viewer opens only after the flush succeeds, and any exception skips it. Both streams are
     * closed in finally, and os only if it was opened.
     */
    private void writePDFToFile(Uri uri, byte[] inputBytes) {
        InputStream is = new ByteArrayInputStream(inputBytes);
        OutputStream os = null;
        int length;

        try {
            byte[] buffer = new byte[4096];
            os = getActivity().getContentResolver().openOutputStream(uri);
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

            os.flush();
            //open file
            openFileWithIntent(uri, "pdf", getString(R.string.select_app_name));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Offers the written file in a chooser with read access granted, because the receiving app
     * gets only a content Uri. On N and later the chooser intent carries the same flag. If no app
     * can handle the file, a toast is shown instead.
     */
    private void openFileWithIntent(Uri contentURI, final String fileExt, final String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(contentURI, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt));

        Intent chooser = Intent.createChooser(intent, title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), getString(R.string.no_app_to_open), Toast.LENGTH_SHORT).show();
        }
    }
}
