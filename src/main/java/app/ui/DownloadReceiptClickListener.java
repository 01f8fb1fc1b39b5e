/*
 * Click handler for the receipt download button: passes the history line's route name to the
 * dialog's listener, then dismisses the dialog.
 */
package app.ui;

import android.view.View;

import com.velnefen.urbanabeta.data.HistoryLine;

final class DownloadReceiptClickListener implements View.OnClickListener
{
    private ReceiptDialog receiptDialog;
    private HistoryLine historyLine;
    DownloadReceiptClickListener(ReceiptDialog receiptDialog, HistoryLine historyLine) {
        this.receiptDialog = receiptDialog;
        this.historyLine = historyLine;
    }

    @Override public final void onClick(final View v) {
        // The route name is sent in the parameter that the listener interface calls a reservation
        // code.
        receiptDialog.receiptListener.OnDownloadReceiptClicked(historyLine.routeName);
        receiptDialog.dismiss();
    }
}
