/*
 * Lets the user transfer part of a stored balance, which is held in cents. The preset buttons and
 * the custom euro field both end in performTopUp, which opens TopUpPinDialog. The dialog's confirm
 * callback stores the amount in tempAmount and runs GearTransferTask, whose result arrives in
 * onNetworkTaskComplete. On success ConfirmDialog2 is shown, and onDialogOK passes tempAmount to
 * MainActivity before switching to FragmentGear. The balance is read from globalState.nfcSettings,
 * which each reader creates on demand when it is null.
 */
package com.velnefen.urbanabeta.fragments;

import android.content.Context;
import app.ui.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.nfc.NFCSettings;
import com.velnefen.urbanabeta.requests.GearTransferSSRequest;
import com.velnefen.urbanabeta.responses.GearTransferSSResponse;

import app.ui.AmountValidator;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.GearTransferTask;
import app.ui.MainActivity;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.RegistrationActivity;
import app.ui.ResponseStatus;
import app.ui.ConfirmDialog2;
import app.ui.TopUpPinDialog;

/**
 * Transfer flow: a preset or custom amount is checked against the balance, TopUpPinDialog confirms
 * it, GearTransferTask sends it, and ConfirmDialog2 leads on to the gear fill screen. Amounts
 * travel in cents.
 */
public class FragmentGearUp extends Fragment implements TopUpPinDialog.TopUpListener, ConfirmDialog2.ConfirmDialogListener, DialogCallbacks.DialogListener<GearTransferSSResponse> {

	private static final String TAG = FragmentGearUp.class.getSimpleName();
	private AppApplication globalState;
	private AsyncTaskManager asyncTaskManager;

	private TextView tvTopupBalance;

	private EditText editTextCustomAmount;

	/**
	 * Amount in cents of the transfer in progress. It is set when the PIN dialog confirms and is
	 * reset to 0 by onDialogOK after being handed to MainActivity.
	 */
	private int tempAmount = 0;

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.fragment_gear_up, container, false);
	}

	@Override
	public void onViewCreated(
			@NonNull final View view,
			@Nullable Bundle savedInstanceState
	) {
		// Tapping anywhere on the root view hides the soft keyboard; the null check guards against
		// a layout without the custom amount field.
		view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View txtAmount = view.findViewById(R.id.editTextCustomAmount);
				if (txtAmount == null) {
					return;
				}
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtAmount.getWindowToken(), 0);
			}
		});
		globalState = (AppApplication) getActivity().getApplication();

		//init top up balance
		tvTopupBalance = view.findViewById(R.id.tv_topup_balance);
		String tempTopupBalance = "Dobroimetje na voljo:";
		if (globalState.nfcSettings == null) globalState.nfcSettings = new NFCSettings(globalState);
		// The stored value is a whole number of cents, so 1234 is shown as 12.34 €.
		// Integer.parseInt throws NumberFormatException on anything else, which stops view setup
		// here.
		int tempResourcesAvailable = Integer.parseInt(globalState.nfcSettings.getValue());
		tempTopupBalance = tempTopupBalance + String.format("%.2f \u20ac", tempResourcesAvailable / (double) 100);
		tvTopupBalance.setText(tempTopupBalance);

		asyncTaskManager
				= new AsyncTaskManager(getActivity(), "Nalaganje", true, false);



		//Edit text
		editTextCustomAmount = (EditText) view.findViewById(R.id.editTextCustomAmount);

		view.findViewById(R.id.button_top_up).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkInputsAndExecute();
					}
				}
		);

		view.findViewById(R.id.button_top_up_5).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkBalanceAndExecute(500);
					}
				}
		);

		view.findViewById(R.id.button_top_up_10).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkBalanceAndExecute(1000);
					}
				}
		);

		view.findViewById(R.id.button_top_up_15).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkBalanceAndExecute(1500);
					}
				}
		);

		view.findViewById(R.id.button_top_up_20).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkBalanceAndExecute(2000);
					}
				}
		);

		if (globalState.nfcSettings == null) globalState.nfcSettings = new NFCSettings(globalState);
		// When ensureLogcat returns true, all buttons have already been wired, and
		// RegistrationActivity is started with the first-run flag read from prefs.
		if (globalState.nfcSettings.ensureLogcat()) {
			Log.v("login", "login");
			FragmentActivity act = getActivity();
			Intent intent = new Intent(act, RegistrationActivity.class);
			if (globalState.prefs == null) globalState.prefs = new ServerConfig(globalState);
			intent.putExtra("APP_STATUS_FIRST_RUN", globalState.prefs.isFirstRun());
			startActivity(intent);
		}

	}

	/**
	 * Only opens the PIN dialog; nothing is sent until the dialog calls onDialogTopUpConfirm with
	 * the amount.
	 */
	private void performTopUp(final int tempAmount) {
		new TopUpPinDialog(
					getActivity(),
					FragmentGearUp.this, tempAmount
			).
					show();

	}

	/**
	 * Used by the preset buttons, whose amounts are already in cents. An amount equal to the
	 * balance is allowed: with a balance of 1000, the 10 button proceeds and the 15 button shows
	 * the insufficient-funds snackbar.
	 */
	final void checkBalanceAndExecute(int amount) {
		if (globalState.nfcSettings == null) globalState.nfcSettings = new NFCSettings(globalState);
		int tempResourcesAvailable = Integer.parseInt(globalState.nfcSettings.getValue());
		if (amount > tempResourcesAvailable) {
			AppUtils.showSnackbar(getActivity(),
					"Ni dovolj sredstev za prenos.");
		} else {
			performTopUp(amount);
		}
	}

	final void checkInputsAndExecute() {
		// Every check below runs even after an earlier one fails. Because setError replaces the
		// previous message, the text of the last failing check is the one shown.
		boolean hasError = false;
		Double result = 0.00;


		if (!AmountValidator.isValid(editTextCustomAmount.getText().toString())) {
			editTextCustomAmount.setError(
					"Neveljaven format."
			);
			hasError = true;
		}

		try {
			// If parsing throws, result stays 0.00, so the zero check below also fires and
			// supplies a visible error message.
			result = Double.parseDouble(editTextCustomAmount.getText().toString());
			// The limit is in euros and is checked before conversion; exactly 50 is accepted.
			if (result > 50.0){
				editTextCustomAmount.setError(
						"Prenesete lahko najve\u010d za 50\u20ac."
				);
				hasError = true;
			}
		} catch (Exception ex) {
			hasError = true;
		}

		if (result == 0){
			editTextCustomAmount.setError(
					"Ne morete prenesti 0\u20ac."
			);
			hasError = true;
		}

		if (globalState.nfcSettings == null) globalState.nfcSettings = new NFCSettings(globalState);
		// The balance in cents is divided by 100 so it can be compared in euros. With a stored
		// 1234, entering 12.34 passes and 12.35 fails.
		if (result>((double)Integer.parseInt(globalState.nfcSettings.getValue())/100)){
			editTextCustomAmount.setError(
					"Ni dovolj sredstev za prenos."
			);
			hasError = true;
		}

		if (!hasError) {
			// Euros become cents, rounded to the nearest cent, for example 7.5 becomes 750.
			final int tempAmount = (int) Math.round(result * 100);
			performTopUp(tempAmount);
		}

	}

	/**
	 * A null response, or any null the code dereferences, raises NullPointerException, which is
	 * reported as a failed server connection.
	 */
	public void onNetworkTaskComplete(
			GearTransferSSResponse response,
			String responseString
	) {
		try {
			switch (ResponseStatus.fromCode(response.status)) {
				case OK:
					if (globalState.prefs == null) globalState.prefs = new ServerConfig(globalState);
					// With NFC permission, the response's ss string is decoded from hex and passed
					// to nfcSettings.ss; without it, the new balance is fetched through
					// MainActivity instead.
					if (globalState.prefs.isNfcPermissionGranted()) {
						if (globalState.nfcSettings == null) globalState.nfcSettings = new NFCSettings(globalState);
						globalState.nfcSettings.ss(AppUtils.hexToBytes(response.ss));
					} else //displays new balance
						((MainActivity) getActivity()).refreshBalance();
					ConfirmDialog2 successDialog = new ConfirmDialog2(getActivity(), this, true);
					successDialog.show();
					break;
				default:
					// Any status other than OK shows the message resource that ResponseStatus maps
					// that code to.
					FragmentActivity act = getActivity();
					AppUtils.showSnackbar(
							act, getResources().getString(
									ResponseStatus.fromCode(response.status).messageRes
							)
					);
					break;
			}
		} catch (NullPointerException e) {
			AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
			e.printStackTrace();
		}
	}

	@Override
	public void onDialogTopUpConfirm(int tempAmount, String tempPurpose) {
		try {
			// This is stored before sending so that onDialogOK can forward it once ConfirmDialog2
			// is acknowledged.
			this.tempAmount = tempAmount;
			if (globalState.nfcSettings == null) globalState.nfcSettings = new NFCSettings(globalState);
			// The request carries both tokens, the amount in cents and nfcSettings.ssr() encoded
			// as hex. The manager is set on the task before it is executed with the task's own
			// params.
			asyncTaskManager.task = new GearTransferTask(
					getActivity(),
					new GearTransferSSRequest(
							globalState.getToken(),
							globalState.getTokenGear(),
							tempAmount,
							AppUtils.bytesToHex(globalState.nfcSettings.ssr())
					),
					FragmentGearUp.this
			);
			asyncTaskManager.task.setTaskManager(asyncTaskManager);
			asyncTaskManager.task.execute(asyncTaskManager.task.params);
		} catch (Exception e) {
			// Any failure while building or starting the task is only printed, and tempAmount
			// keeps the value set above.
			e.printStackTrace();
		}
	}

	private void sendAnalyticsData(){
		if (getActivity() != null) {
			// Only touches the application; no analytics data is sent
			getActivity().getApplication();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		sendAnalyticsData();
	}

	@Override
	public void onDialogOK(boolean topUp) {
		// A false flag ends the method here, so only a confirmed transfer moves on to the gear
		// fill screen.
		if (!topUp)
			return;
		((MainActivity) getActivity()).refreshBalance();
		MainActivity activity = (MainActivity) getActivity();
		try {
			// MainActivity receives the amount through addBalanceAmount before FragmentGear is
			// shown under the GEAR_FILL_FRAGMENT tag.
			activity.addBalanceAmount = tempAmount;
			activity.showFragment(
					"GEAR_FILL_FRAGMENT",
					FragmentGear.class
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset even when the block above throws, so a later call forwards 0 rather than this
		// amount.
		tempAmount = 0;
	}

}
