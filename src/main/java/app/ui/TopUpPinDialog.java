/*
 * Full-screen dialog that confirms a top-up of a given amount, optionally with a PIN. The amount
 * is shown in the title, and confirm passes it unchanged to TopUpListener. Both the confirm button
 * and the keyboard's done key call confirm. Whether a PIN is checked follows
 * contentView.isChecked(), and a PIN that fails AmountValidator keeps the dialog open with an
 * error. Close, cancel, the negative button and a successful confirm all go through the overridden
 * dismiss, which hides the keyboard first.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class TopUpPinDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private CollapsibleLayout contentView;
    private EditText pinEditText;
    /**
     * Kept for the input method service lookup in dismiss.
     */
    private Context context;
    private TopUpListener listener;


    public interface TopUpListener {
        void onDialogTopUpConfirm(int amount, String pin);
    }

    public TopUpPinDialog(Context context, final TopUpListener listener, final int amount) {
        super(context);
        this.context = context;
        this.listener = listener;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The PIN field stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        setContentView(R.layout.fragment_login_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.topUpTitle)).setText(String.valueOf(amount / 100) + " " + "\u20ac");
        contentView = (CollapsibleLayout) findViewById(R.id.rootView);
        this.contentView.setView(R.layout.dialog_top_up_pin);
        // Looked up after setView, through contentView's root view rather than the dialog.
        pinEditText = (EditText) contentView.findRootView().findViewById(R.id.topUpPin);
        // The keyboard's done key also confirms.
        pinEditText.setImeActionLabel(null, EditorInfo.IME_ACTION_DONE);
        pinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView textView, int event, KeyEvent keyEvent) {
                if (event == EditorInfo.IME_ACTION_DONE) {
                    confirm(amount);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        this.findViewById(R.id.negativeAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(amount);
            }
        });

        this.setOnCancelListener(this);
        // An empty listener makes this view clickable, so taps on it are swallowed.
        this.findViewById(R.id.finger).setOnClickListener(new TopUpCancelClickListener());
        this.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public final void dismiss() {
        // The keyboard is hidden using this view's window token. If the view is absent, that step
        // is skipped and the dialog still closes.
        View v = this.contentView.findViewById(R.id.pass);
        if (v != null && this.context != null) {
            ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }
    private void confirm(int amount) {
        // When checked, the typed PIN is validated and sent; otherwise the listener gets an empty
        // string as the PIN.
        if (this.contentView.isChecked()) {
            boolean mark = !AmountValidator.isValid(pinEditText.getText().toString());
            // An invalid PIN shows an error on the field and returns early, so neither the
            // listener nor dismiss runs and the user can retry.
            if (mark) {
                pinEditText.setError("Neveljaven PIN!");
            }
            if (mark) {
                return;
            }
            this.listener.onDialogTopUpConfirm(amount, this.pinEditText.getText().toString());
        } else {
            this.listener.onDialogTopUpConfirm(amount, "");
        }
        // Reached only after the listener has been called.
        this.dismiss();
    }
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dismiss();
    }

    @Override
    public final void onClick(View view) {
        this.dismiss();
    }
}
