/*
 * Lets the user top up an account with a preset amount or a typed one, then asks for a PIN through
 * TopUpPinDialog and sends a MonetaTopupSSRequest through a MonetaTopupTask run by an
 * AsyncTaskManager. Amounts pass between methods in cents: the preset buttons pass 500 to 2000,
 * and checkInputsAndExecute converts a typed euro value. onDialogTopUpConfirm builds the request
 * from the PIN and values read from the shared NFCSettings. onNetworkTaskComplete shows a snackbar
 * or a ConfirmDialog2, whose onDialogOK switches MainActivity to another fragment. The shared
 * AppApplication fields prefs and nfcSettings may still be null, so they are created wherever they
 * are used.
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

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.nfc.NFCSettings;
import com.velnefen.urbanabeta.requests.MonetaTopupSSRequest;
import com.velnefen.urbanabeta.responses.MonetaSSResponse;

import app.ui.AmountValidator;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.ConfirmDialog2;
import app.ui.MainActivity;
import app.ui.MonetaTopupCode;
import app.ui.MonetaTopupTask;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.RegistrationActivity;
import app.ui.ResponseStatus;
import app.ui.DialogCallbacks;
import app.ui.TopUpPinDialog;

public class FragmentTopUp extends Fragment implements DialogCallbacks.DialogListener<MonetaSSResponse>, TopUpPinDialog.TopUpListener, ConfirmDialog2.ConfirmDialogListener {

	private static final String TAG = FragmentTopUp.class.getSimpleName();
	
	
	private TextView tvTopupDescription;
	private AppApplication globalState;
	private EditText editTextCustomAmount;
	private AsyncTaskManager asyncTaskManager;
	
	/**
	 * Amount in cents of the top-up in flight; set in onDialogTopUpConfirm and reset to 0 only
	 * after a successful response while NFC permission is granted.
	 */
	private int tempAmount=0;
	
	



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragment = inflater.inflate(R.layout.fragment_top_up, container, false);
		return fragment;
	}
	


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Tapping outside the amount field hides the soft keyboard
		view.findViewById(R.id.TopUpMainRelativeLayout).setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v)
		    {
                // The amount field is looked up on each tap; its window token is all
                // hideSoftInputFromWindow needs, whichever view holds focus.
                View focusedView = view.findViewById(R.id.EditTextCustomAmount);
                if (focusedView != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
		    }
		});
		
		globalState = (AppApplication) getActivity().getApplication();
		tvTopupDescription = (TextView) view.findViewById(R.id.TextViewTopupDescription);

		// prefs is created here if absent so that isNfcPermissionGranted can be read; the same
		// guard recurs throughout the fragment.
		if(globalState.prefs==null)
			globalState.prefs = new ServerConfig(globalState);
		if(globalState.prefs.isNfcPermissionGranted())
		{
			String topupDescriptionString = "Prosimo, izberite ali vpišite znesek za polnitev svojega računa Urbana.";
			tvTopupDescription.setText(topupDescriptionString);
		}
		else {
			String topupDescriptionString = "Prosimo, izberite ali vpišite znesek za polnitev svojega računa Urbana SMS Parking.";
			tvTopupDescription.setText(topupDescriptionString);
		}
		
		// Built once per view; it later holds each MonetaTopupTask that onDialogTopUpConfirm
		// starts.
		asyncTaskManager = new AsyncTaskManager(getActivity(), "Nalaganje", true, false);
		
		editTextCustomAmount = (EditText) view.findViewById(R.id.EditTextCustomAmount);
		
		view.findViewById(R.id.ButtonTopupSendCustomAmount).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInputsAndExecute();
			}
		});

		// Preset buttons pass cents, so 500 is 5 euros and 2000 is 20 euros.
		view.findViewById(R.id.ButtonTopupAmount05).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				performTopUp(500);
			}
		});
		
		view.findViewById(R.id.ButtonTopupAmount10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				performTopUp(1000);
			}
		});
		
		view.findViewById(R.id.ButtonTopupAmount15).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				performTopUp(1500);
			}
		});
		
		view.findViewById(R.id.ButtonTopupAmount20).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				performTopUp(2000);
			}
		});
		
		
		if(globalState.nfcSettings==null)
			globalState.nfcSettings = new NFCSettings(globalState);
		
		// When ensureLogcat returns true, RegistrationActivity is started over this screen, with
		// the first-run flag from prefs passed as APP_STATUS_FIRST_RUN.
		if(globalState.nfcSettings.ensureLogcat())
        {   	
        	Log.v("login", "login");
            Intent i = new Intent(getActivity(), RegistrationActivity.class);
            if(globalState.prefs==null)
    			globalState.prefs = new ServerConfig(globalState);
            boolean isFirstRun = globalState.prefs.isFirstRun();
            i.putExtra("APP_STATUS_FIRST_RUN", isFirstRun);
            startActivity(i);
        }
	}
	
	

	/**
	 * Sends nothing itself; it only opens the PIN dialog, which calls onDialogTopUpConfirm back
	 * with this amount.
	 */
	final void performTopUp(int topupAmount)
	{
		
		
		TopUpPinDialog dialog2 = new TopUpPinDialog(getActivity(), this, topupAmount);
		dialog2.show();
	}


	/**
	 * Checks the typed amount in euros: format, at most 50 and not zero. Every check runs even
	 * after one fails, so a later setError replaces an earlier message, and the top-up starts only
	 * if none failed; 50 passes while 50.01 is rejected.
	 */
	private void checkInputsAndExecute() {
		boolean hasError = false;
		Number parsedAmount = 0;
		
		if(!AmountValidator.isValid(editTextCustomAmount.getText().toString()))
		{
			editTextCustomAmount.setError("Neveljaven format.");
			hasError = true;
		}
		
		try
		{
			parsedAmount = Double.parseDouble(editTextCustomAmount.getText().toString());
			
			if(parsedAmount.doubleValue()>50)
			{
				editTextCustomAmount.setError("Polnite lahko največ za 50€.");				
				hasError = true;
			}
		}
		catch (Exception e) {
			hasError = true;
		}
		
		// If parsing failed, parsedAmount is still 0, so an unparseable entry ends up showing this
		// message in place of any earlier one.
		if(parsedAmount.doubleValue()==0)
		{
			hasError = true;
			editTextCustomAmount.setError("Ne morete polniti za 0€.");
		}
		
		if(hasError)
			return;
		
		
 
		// Euros become cents with rounding: 7.5 gives 750, and 0.999 gives about 99.9, which
		// rounds to 100.
		performTopUp((int) Math.round(parsedAmount.doubleValue()*100));
	}



	/**
	 * Reads the response in two levels: first the ResponseStatus from result.status, then the
	 * MonetaTopupCode from result.monetaResponse. A top-up error status opens ConfirmDialog2 with
	 * false, so onDialogOK ignores it; any other non-OK status shows its message resource as a
	 * snackbar. A null result or field reached here lands in the NullPointerException handler,
	 * which shows a connection-failure snackbar.
	 */
	@Override
	public void onNetworkTaskComplete(MonetaSSResponse result, String taskTag) {
		try {
			ResponseStatus status = ResponseStatus.fromCode(result.status);
			if(status==ResponseStatus.ERROR_MONETA_TOPUP_ERROR) {
				ConfirmDialog2 dialogConfirm = new ConfirmDialog2(getActivity(), this, false);
		    	dialogConfirm.show();
		    	return;
			}
			
			if(status!=ResponseStatus.OK)
			{
				AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(result.status).messageRes));
				return;
			}
			
			MonetaTopupCode topupStatusCode =  MonetaTopupCode.fromResponse(result.monetaResponse);
			
			switch (topupStatusCode) {
				case OK: {
					if(globalState.prefs==null)
						globalState.prefs = new ServerConfig(globalState);
					// Only with NFC permission is the returned hex ss turned into bytes, handed to
					// nfcSettings.ss, and tempAmount cleared.
					if(globalState.prefs.isNfcPermissionGranted()) {
						if(globalState.nfcSettings==null)
							globalState.nfcSettings = new NFCSettings(globalState);
						globalState.nfcSettings.ss(AppUtils.hexToBytes(result.ss));
						tempAmount=0;
					}
						

					
					((MainActivity) getActivity()).refreshBalance();
					
			    	// Passing true makes the following onDialogOK leave this screen.
			    	ConfirmDialog2 dialogConfirm = new ConfirmDialog2(getActivity(), this, true);
			    	dialogConfirm.show();
					break;
				}

				case ERROR_AMMOUNT_LIMIT_EXCEEDED: {
					AppUtils.showSnackbar(getActivity(), getResources().getString(MonetaTopupCode.fromResponse(result.monetaResponse).messageRes));
					break;
				}
				
				default: {
					AppUtils.showSnackbar(getActivity(), getResources().getString(MonetaTopupCode.fromResponse(result.monetaResponse).messageRes));
					break;
				}
			}
		} catch (NullPointerException e) {
			AppUtils.showSnackbar(getActivity(), "Povezava do strežnika ni uspela, preverite povezavo!");
			e.printStackTrace();
		}
		
	}






	/**
	 * Callback from TopUpPinDialog; the timestamp is in whole seconds. Both branches build the
	 * same request from the token, the amount, a step index parsed from nfcSettings.getValue() and
	 * the hex of nfcSettings.ssr(). They differ only in the PIN field: an empty PIN is sent as is,
	 * otherwise its UTF-8 bytes pass through nfcSettings.convert and go as hex. Any exception,
	 * such as getValue not holding an integer, is only printed and no request is sent.
	 */
	@Override
	public void onDialogTopUpConfirm(int amount, String PIN) {
		long now;
		

		
		
		now = System.currentTimeMillis()/1000;
		
		
		this.tempAmount = amount;
		try {
			if(PIN.equals("") ) {
				if(globalState.nfcSettings==null)
					globalState.nfcSettings = new NFCSettings(globalState);
				int currentNextStepIndex = Integer.parseInt(globalState.nfcSettings.getValue());
				if(globalState.nfcSettings==null)
					globalState.nfcSettings = new NFCSettings(globalState);
				String currentSsr = AppUtils.bytesToHex(globalState.nfcSettings.ssr()); 
				
				
				
				MonetaTopupSSRequest requestData = new MonetaTopupSSRequest(globalState.getToken(), PIN, amount, (int) currentNextStepIndex, now, currentSsr);
				// The task is stored on the manager and given a reference to it before execute, so
				// the manager holds the running task.
				asyncTaskManager.task = new MonetaTopupTask(getActivity(), requestData, this);
				asyncTaskManager.task.setTaskManager(asyncTaskManager);
				DialogCallbacks task = asyncTaskManager.task;
				task.execute(task.params);
				
			} else {

			
				if(globalState.nfcSettings==null)
					globalState.nfcSettings = new NFCSettings(globalState);
				String PINEncrypted = AppUtils.bytesToHex(globalState.nfcSettings.convert(PIN.getBytes("UTF-8")));
				if(globalState.nfcSettings==null)
					globalState.nfcSettings = new NFCSettings(globalState);
				int currentNextStepIndex = Integer.parseInt(globalState.nfcSettings.getValue());
				if(globalState.nfcSettings==null)
					globalState.nfcSettings = new NFCSettings(globalState);
				String currentSsr = AppUtils.bytesToHex(globalState.nfcSettings.ssr()); 
				
				
				
				MonetaTopupSSRequest requestData = new MonetaTopupSSRequest(globalState.getToken(), PINEncrypted, amount, (int) currentNextStepIndex, now, currentSsr);
				asyncTaskManager.task = new MonetaTopupTask(getActivity(), requestData, this);
				asyncTaskManager.task.setTaskManager(asyncTaskManager);
				DialogCallbacks task = asyncTaskManager.task;
				task.execute(task.params);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	private void sendAnalyticsData() {
		if (getActivity() != null) {
			getActivity().getApplication();
		}
	}
	


	/**
	 * Calls sendAnalyticsData on every resume; that method checks getActivity for null first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sendAnalyticsData();
	}
	
	
	/**
	 * false means the dialog came from a failed top-up, so nothing happens; true switches
	 * MainActivity to FragmentWallet with NFC permission or FragmentInfo without it, and a failed
	 * switch is only printed.
	 */
	@Override
	public void onDialogOK(boolean result) {
		if(!result)
			return;
		
		if(globalState.prefs==null)
			globalState.prefs = new ServerConfig(globalState);

		if(globalState.prefs.isNfcPermissionGranted())
		{
			MainActivity mainActivity = (MainActivity) getActivity();
            try {
                mainActivity.showFragment("WALLET_FRAGMENT", FragmentWallet.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		else
		{
			MainActivity mainActivity = (MainActivity) getActivity();
            try {
                mainActivity.showFragment("INFO_FRAGMENT", FragmentInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		
		
	}
	
	
	
	
	
}
