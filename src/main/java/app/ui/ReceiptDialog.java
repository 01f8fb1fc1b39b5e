/*
 * Full-screen dialog showing the receipt for one transaction history entry. Both constructors fill
 * the layout through bindLine; the three-argument one also stores a listener that the download
 * button's handler calls with the entry's route name. The entry's type id decides which rows are
 * visible, and amounts in cents are shown with two decimals in the default locale plus a euro
 * sign, so 1250 becomes 12.50. Tapping the background or cancel button, or cancelling, dismisses
 * the dialog, while taps on the content are swallowed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.HistoryLine;

public class ReceiptDialog extends Dialog
{
    /**
     * Callback for the download button; it receives the history line's route name.
     */
    public interface ReceiptListener {
        void OnDownloadReceiptClicked(String reservationCode);
    }

    public ReceiptDialog(final Context context, final HistoryLine historyLine) {
        super(context);

        bindLine(historyLine);
    }

    /**
     * Stores the callback that the download button reports to.
     */
    public ReceiptDialog(final Context context, final HistoryLine historyLine, final ReceiptDialog.ReceiptListener receiptListener) {
        super(context);

        this.receiptListener = receiptListener;

        bindLine(historyLine);
    }

    private void bindLine(final HistoryLine historyLine) {
        // Window features must be requested before setContentView, so the transparent background
        // and title removal come first.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);
        setContentView(R.layout.dialog_receipt);

        // The window is sized to fill the screen so dialog_background covers everything around the
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Type ids 3 and 6 hide the station and route rows; type 5 also hides the product row;
        // type 7 writes the names into both the value and label views; other ids leave the layout
        // as is.
        int typeId = historyLine.typeId;
        switch (typeId) {
            case 3:
            case 6:
                findViewById(R.id.history_station_txt).setVisibility(View.GONE);
                findViewById(R.id.history_route_txt).setVisibility(View.GONE);
                findViewById(R.id.history_station_lbl_txt).setVisibility(View.GONE);
                findViewById(R.id.history_route_lbl_txt).setVisibility(View.GONE);
                break;
            case 5:
                findViewById(R.id.history_station_txt).setVisibility(View.GONE);
                findViewById(R.id.history_route_txt).setVisibility(View.GONE);
                findViewById(R.id.history_product_txt).setVisibility(View.GONE);
                findViewById(R.id.history_station_lbl_txt).setVisibility(View.GONE);
                findViewById(R.id.history_route_lbl_txt).setVisibility(View.GONE);
                findViewById(R.id.history_product_lbl_txt).setVisibility(View.GONE);
                break;
            // The value texts set here are written again with the same values below, while the
            // label views keep these names.
            case 7:
                ((TextView)findViewById(R.id.history_provider_txt)).setText(historyLine.posName);
                ((TextView)findViewById(R.id.history_station_txt)).setText(historyLine.stationName);
                ((TextView)findViewById(R.id.history_route_txt)).setText(historyLine.routeName);
                ((TextView)findViewById(R.id.history_provider_lbl_txt)).setText(historyLine.posName);
                ((TextView)findViewById(R.id.history_station_lbl_txt)).setText(historyLine.stationName);
                ((TextView)findViewById(R.id.history_route_lbl_txt)).setText(historyLine.routeName);
                break;
            default:
                break;
        }

        ((TextView)findViewById(R.id.history_status_txt)).setText(historyLine.typeName.toUpperCase());
        ((TextView)findViewById(R.id.history_timestamp_txt)).setText(historyLine.timestamp);
        ((TextView)findViewById(R.id.history_provider_txt)).setText(historyLine.posName);
        ((TextView)findViewById(R.id.history_station_txt)).setText(historyLine.stationName);
        ((TextView)findViewById(R.id.history_route_txt)).setText(historyLine.routeName);
        ((TextView)findViewById(R.id.history_product_txt)).setText(historyLine.ticketName);
        ((TextView)findViewById(R.id.history_amount_txt)).setText(String.format("%.2f", Double.valueOf(historyLine.amount / 100.0D)) + " €");
        ((TextView)findViewById(R.id.history_wallet_amount_txt)).setText(String.format("%.2f", Double.valueOf(historyLine.walletBalance / 100.0D)) + " €");

        // For a type 5 entry with a station name, the status and provider rows are replaced; for
        // example, station A with ticket B gives the provider text "A v B".
        boolean isParking = historyLine.typeId == 5;
        if (isParking && !historyLine.stationName.equals("")) {
            ((TextView)findViewById(R.id.history_status_txt)).setText("Pla\u010dilo Upark".toUpperCase());
            ((TextView)findViewById(R.id.history_provider_txt)).setText(historyLine.stationName + " " + "v " + historyLine.ticketName);
        }

        // Taps outside the content dismiss the dialog, because the content itself has its own
        // listener.
        findViewById(R.id.dialog_background).setOnClickListener(new DismissClickListener(this));
        // Both branches only write a log message.
        if (historyLine.routeName.isEmpty()) {
            Log.v(ReceiptDialog.class.getSimpleName(), "Defining buttons... Empty route name...");
        } else {
            Log.v(ReceiptDialog.class.getSimpleName(), "Defining buttons... " + historyLine.routeName);
        }

        // The download button is wired only for type 5 entries that have a station name and a
        // non-empty route name; otherwise it is hidden.
        if (historyLine.typeId == 5 && !historyLine.stationName.equals("") && historyLine.routeName != null && !historyLine.routeName.isEmpty()) {
            Log.v(ReceiptDialog.class.getSimpleName(), "Download PDF visible");
            findViewById(R.id.btn_download_receipt).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_download_receipt).setOnClickListener(new DownloadReceiptClickListener(this, historyLine));
        } else {
            Log.v(ReceiptDialog.class.getSimpleName(), "Download PDF gone");
            findViewById(R.id.btn_download_receipt).setVisibility(View.GONE);
        }

        // Cancelling, which is enabled above, routes to dismiss.
        setOnCancelListener(di -> dismiss());
        // The no-op listener consumes taps on the content so they do not reach the dismissing
        // background.
        findViewById(R.id.dialog_content).setOnClickListener(new NoOpClickListener());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Set only by the three-argument constructor, and read by DownloadReceiptClickListener at
     * click time.
     */
    ReceiptListener receiptListener;
}
