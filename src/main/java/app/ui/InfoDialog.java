/*
 * A full-screen dialog that cannot be cancelled and shows a title, a message, a key and an id. Its
 * copy button puts the key on the clipboard, and its confirm button notifies an OnConfirmListener
 * and then dismisses the dialog. Because setCancelable(false) stops back presses and outside taps
 * from closing it, confirm_btn is the way out that this code provides.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public final class InfoDialog extends Dialog implements View.OnClickListener {
    private static int sSeedIndex = 1;
    private static int sSeed = 0;
    private OnConfirmListener listener;
    String cuid;

    /**
     * listener must be non-null, because onClick calls it without a check.
     */
    public InfoDialog(Context context, String title, String msg, String key, String adsid, OnConfirmListener listener) {
        super(context);
        this.listener = listener;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.infodlg2_contents);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.msg)).setText(msg);
        ((TextView) findViewById(R.id.cuid_label)).setText(key);
        // The id text is linkified, so links in adsid become clickable.
        TextView tv = (TextView) findViewById(R.id.adsid_label);
        tv.setText(adsid);
        // Web, email, phone and map links are made clickable.
        Linkify.addLinks(tv, Linkify.ALL);
        // The key is kept in cuid, and the copy listener reads that field each time it is clicked.
        this.cuid = key;
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        final InfoDialog dialog = this;
        findViewById(R.id.action_copy).setOnClickListener(new View.OnClickListener() {
            private static int sEpochIndex = 0;
            private static int sEpoch = 1;

            @Override
            public final void onClick(View v) {
                // Copies cuid as plain text under the label "Cuid" and shows a toast. If either
                // step throws, the click returns quietly with no message.
                try {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("Cuid", dialog.cuid));
                    new ToastMaker(context).show(R.string.copied);
                } catch (Exception e) {
                    return;
                }
                int i = sEpochIndex + 47;
                sEpoch = i % 128;
                if ((i % 2 == 0) == true) {
                    try {
                        Object[] objArr = null;
                        int length = objArr.length;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
        });
    }

    @Override
    public final void onClick(View view) {
        int i = sSeed + 85;
        sSeedIndex = i % 128;
        int i2 = i % 2;
        this.listener.onConfirm();
        dismiss();
        i = sSeedIndex + 29;
        sSeed = i % 128;
        int i3 = i % 2;
    }

    /**
     * Notified when confirm_btn is pressed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
