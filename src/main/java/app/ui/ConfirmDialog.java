package app.ui;

import com.velnefen.urbanabeta.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public final class ConfirmDialog extends Dialog implements DialogInterface.OnCancelListener {
	private static int sequence = 1;
	private static int lastSequence;
	/**
	 * Package-private so the Yes click handler can read it; the title/content-only constructor
	 * leaves it null.
	 */
	ConfirmDialogListener confirmListener;

	/** Gets the select value of the dialog whose Yes was clicked. */
	public interface ConfirmDialogListener {
		/**
		 * Receives the select value given to the constructor, so one listener can tell apart
		 * several dialogs it opened.
		 */
		void onDialogYesClick(int dialogType);
	}

	public ConfirmDialog(Context c, ConfirmDialogListener cl, int title, int content, int select) {
		// Resolves both resource IDs to strings, then defers to the String constructor; an unknown
		// ID throws Resources.NotFoundException before the dialog is built.
		this(c, cl, c.getString(title), c.getString(content), select);
	}

	public ConfirmDialog(Context c, ConfirmDialogListener cl, String title, String content, int select) {
		super(c);
		confirmListener = cl;
		// A transparent window background, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(R.layout.confirm);
		// The window fills the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((TextView)findViewById(R.id.confirm_title)).setText(title);
		((TextView)findViewById(R.id.confirm_content)).setText(content);
		findViewById(R.id.confirm_yes).setOnClickListener(new View.OnClickListener() {
			private static int sequence = 1;
			private static int lastSequence;
			private final ConfirmDialog dialog = ConfirmDialog.this;
			@Override
			public final void onClick(View v) {
				lastSequence = (sequence + 83) % 128;
					// The comparison is true only when a listener is set, so with no listener Yes
					// just dismisses.
					if ((dialog.confirmListener != null ? (char) 6 : (char) '?') != '?') {
						lastSequence = (sequence + 105) % 128;
						dialog.confirmListener.onDialogYesClick(select);
						lastSequence = (sequence + 95) % 128;
					}
				// Runs after the listener returns, so the dialog is still showing while the
				// callback executes.
				dialog.dismiss();
			}

		});
		// Cancelling by back press or an outside tap goes to a separate listener that holds this
		// dialog and dismisses it.
		setOnCancelListener(new ConfirmDialogCancelListener(this));
	}

	/**
	 * Builds the same full-screen layout without a listener, so Yes only closes the dialog unless
	 * code in this package assigns confirmListener afterwards, in which case that listener gets 0.
	 */
	public ConfirmDialog(Context c, String title, String content) {
		super(c);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(R.layout.confirm);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((TextView)findViewById(R.id.confirm_title)).setText(title);
		((TextView)findViewById(R.id.confirm_content)).setText(content);
		findViewById(R.id.confirm_yes).setOnClickListener(new View.OnClickListener() {
			private static int sequence = 1;
			private static int lastSequence;
			private final ConfirmDialog dialog = ConfirmDialog.this;
			@Override
			public final void onClick(View v) {
				lastSequence = (sequence + 83) % 128;
					if ((dialog.confirmListener != null ? (char) 6 : (char) '?') != '?') {
						lastSequence = (sequence + 105) % 128;
						dialog.confirmListener.onDialogYesClick(0);
						lastSequence = (sequence + 95) % 128;
					}
				dialog.dismiss();
			}
		});
		// Cancels are handled by this dialog's own onCancel rather than
		// ConfirmDialogCancelListener.
		setOnCancelListener(this);
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		int step = lastSequence + 83;
		sequence = step % 128;
		dismiss();
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		step = sequence + 119;
		lastSequence = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}
}
