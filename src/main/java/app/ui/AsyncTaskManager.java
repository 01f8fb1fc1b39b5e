/*
 * Pairs one DialogCallbacks task with a ProgressDialog made up front. The task shows the dialog in
 * onPreExecute only when showDialog is true, and dismisses it when it finishes or is cancelled.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Holds a screen's current network task and the progress dialog shown while it runs.
 */
public class AsyncTaskManager {
    public DialogCallbacks task;
    public ProgressDialog progressDialog;
    final boolean showDialog;

    public AsyncTaskManager(Context context, String message) {
        // The short form never shows the dialog, and the dialog cannot be cancelled.
        this(context, message, false, false);
    }

    public AsyncTaskManager(Context context, String message, boolean showDialog, boolean cancelable) {
        this.showDialog = showDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
    }

    public boolean isRunning() {
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING && !task.isCancelled();
    }
}
