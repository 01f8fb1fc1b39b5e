/*
 * Shows and manages the phone-number registration state kept in shared preferences under
 * "URBANA_MONETA_STATUS" and "URBANA_PHONENUMBER". setStrings reads those two keys to choose the
 * status text, its color and which action links are visible; it runs after the view is built, on
 * each resume and after successful network replies. Removal and reset go through a ConfirmDialog,
 * and the yes-click comes back to onDialogYesClick with an action constant. A removal reply lands
 * in this fragment's onNetworkTaskComplete, which clears both keys, while resend replies go to the
 * separate ResendListener. Register and reset both navigate through MainActivity.showFragment.
 */
package com.velnefen.urbanabeta.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.MonetaRegisterRequest;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.Response;

import app.ui.AppApplication;
import app.ui.AppUtils;
import app.ui.ConfirmDialog;
import app.ui.DialogCallbacks;
import app.ui.AsyncTaskManager;
import app.ui.MainActivity;
import app.ui.MonetaResendTask;
import app.ui.MonetaRegisterTask;
import app.ui.ResponseStatus;
import app.ui.ServerConfig;

/**
 * Serves as the listener for both confirm dialogs and for the removal network task; resend replies
 * are routed to hendlerResend instead.
 */
public class FragmentMoneta extends Fragment implements ConfirmDialog.ConfirmDialogListener,
      DialogCallbacks.DialogListener<Response> {

   private static final String TAG = FragmentMoneta.class.getSimpleName();

   private AppApplication globalState;

   private TextView textViewMonetaStatus;

   private TextView textViewResendMonetaCode;
   private TextView textViewRegisterPhoneNumber;
   private TextView textViewRemovePhoneNumber;
   private TextView textViewResetPhoneNumber;
   private TextView textViewPhoneNumber;

   /**
    * onDialogYesClick switches on these codes, so each click handler must pass the constant for
    * its own action to its ConfirmDialog.
    */
   private static final int NUMBER_REMOVAL = 0;
   private static final int NUMBER_RESET = 1;
   private static final int RESEND_CODE = 2;

   /**
    * Each action has its own AsyncTaskManager. Every click overwrites that dialog's task field, so
    * resend and removal never share a task slot.
    */
   private AsyncTaskManager asyncTaskManager;
   private AsyncTaskManager asyncTaskManagerDeleteNumber;

   /**
    * Built during field initialization, so it holds this fragment from construction onward; its
    * replies only show a snackbar and redraw, and never clear preferences.
    */
   private DialogCallbacks.DialogListener<Response> hendlerResend = new ResendListener(this);

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Activity activity = getActivity();
      // Needs the fragment to be attached, and casts the application to AppApplication, which
      // supplies the token and preferences used throughout.
      globalState = (AppApplication) activity.getApplication();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_moneta, container, false);
   }

   @Override
   public void onViewCreated(View contentView, Bundle savedInstanceState) {
      textViewPhoneNumber = contentView.findViewById(R.id.textViewMonetaPhoneNumber);
      textViewResetPhoneNumber = contentView.findViewById(R.id.textViewResetPhoneNumber);

      textViewMonetaStatus = contentView.findViewById(R.id.textViewMonetaStatus);
      textViewResendMonetaCode = contentView.findViewById(R.id.textViewMonetaSendCodeAgain);
      textViewRemovePhoneNumber = contentView.findViewById(R.id.textViewMonetaClearDatabase);
      textViewRegisterPhoneNumber = contentView.findViewById(R.id.textViewMonetaRegister);

      // prefs may be null, so it is created on demand here and again before every later read or
      // write in this class.
      if (this.globalState.prefs == null) {
         this.globalState.prefs = new ServerConfig(this.globalState);
      }

      // Hides the register link when NFC permission is missing, before setStrings runs at the end
      // of this method.
      if (!this.globalState.prefs.isNfcPermissionGranted()) {
         contentView.findViewById(R.id.textViewMonetaRegister).setVisibility(View.GONE);
      }

      FragmentActivity activity = getActivity();
      getResources();
      asyncTaskManager = new AsyncTaskManager(activity, "Nalaganje", true, false);
      getResources();
      asyncTaskManagerDeleteNumber = new AsyncTaskManager(activity, "Nalaganje", true, false);

      textViewResetPhoneNumber.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Reset only asks for confirmation here; the work happens in onDialogYesClick under
            // NUMBER_RESET.
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), FragmentMoneta.this,
                  R.string.info_delete_phone_number, R.string.info_reset_phone_number, NUMBER_RESET);
            confirmDialog.show();
         }
      });


      final FragmentMoneta fragment = this;
      textViewResendMonetaCode.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            AsyncTaskManager loadingDialog = fragment.asyncTaskManager;
            // Builds a new task on every click with the current token, then links it to its
            // manager before execute runs with the task's own params.
            loadingDialog.task = new MonetaResendTask(fragment.getActivity(),
                  new Request(fragment.globalState.getToken()), fragment.hendlerResend);
            loadingDialog.task.setTaskManager(loadingDialog);
            loadingDialog.task.execute(loadingDialog.task.params);
         }
      });

      final FragmentMoneta thisFragment = this;
      textViewRemovePhoneNumber.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            FragmentActivity activity = thisFragment.getActivity();
            // Removal is confirmed first; the network call runs in onDialogYesClick under
            // NUMBER_REMOVAL.
            new ConfirmDialog(activity, thisFragment, R.string.info_delete_moneta_number, R.string.label_yes,
                  NUMBER_REMOVAL).show();
         }
      });
      textViewRegisterPhoneNumber.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The cast sits outside the try, so only exceptions thrown by getServiceFragmentClass
            // or showFragment are caught and printed.
            MainActivity mainActivity = (MainActivity) fragment.getActivity();
            try {
               mainActivity.showFragment("MONETA_FRAGMENT",
                     mainActivity.getServiceFragmentClass(1));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });

      // Runs only after every view field is assigned, because setStrings dereferences each of
      // them.
      setStrings();
   }

   private void sendAnalyticsData() {
      if (getActivity() != null) {
         getActivity().getApplication();
      }
   }

   @Override
   public void onResume() {
      super.onResume();

      // Redraws on every resume, so the stored status and number are read again each time the
      // fragment returns.
      setStrings();

      sendAnalyticsData();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onDialogYesClick(int index) {
      switch (index) {
         // Sends a register request carrying the token and an empty number, with this fragment as
         // listener, so the reply runs onNetworkTaskComplete below.
         case NUMBER_REMOVAL: {
            AsyncTaskManager loadingDialog = asyncTaskManagerDeleteNumber;

            FragmentActivity activity = getActivity();
            String s = globalState.getToken();
            MonetaRegisterRequest request = new MonetaRegisterRequest(s, "");
            loadingDialog.task = new MonetaRegisterTask(activity, request, FragmentMoneta.this);
            loadingDialog.task.setTaskManager(loadingDialog);
            loadingDialog.task.execute(loadingDialog.task.params);
         }
         break;
         // Reset stays on the device: it stores status 0 and opens the same fragment the register
         // link opens, without calling the server.
         case NUMBER_RESET: {
            if (globalState.prefs == null) {
               globalState.prefs = new ServerConfig(globalState);
            }

            globalState.prefs.editor.putInt("URBANA_MONETA_STATUS", 0);
            globalState.prefs.editor.commit();

            MainActivity mainActivity = (MainActivity) getActivity();
            try {
               mainActivity.showFragment("MONETA_FRAGMENT",
                     mainActivity.getServiceFragmentClass(1));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         default:
            break;
      }
   }

   final void setStrings() {
      if (globalState.prefs == null) {
         globalState.prefs = new ServerConfig(globalState);
      }

      // A missing key yields -1, which falls into the final else and looks the same as 0.
      int monetaStatus = globalState.prefs.prefs.getInt("URBANA_MONETA_STATUS", -1);
      // Visibility by status: 0, -1 or any unknown value shows only the register link; 1 shows the
      // number and the remove link; 2 also shows the resend link.
      if (monetaStatus == 0) {
         getResources();
         textViewMonetaStatus.setText("Telefonska \u0161tevilka ni registrirana.");
         getResources();
         textViewMonetaStatus.setTextColor(-1097693);

         textViewResendMonetaCode.setVisibility(View.GONE);
         textViewRemovePhoneNumber.setVisibility(View.GONE);
         textViewPhoneNumber.setVisibility(View.GONE);
         textViewRegisterPhoneNumber.setVisibility(View.VISIBLE);
      } else if (monetaStatus == 1) {
         getResources();
         textViewMonetaStatus.setText("Telefonska \u0161tevilka je potrjena.");
         getResources();
         textViewMonetaStatus.setTextColor(-14887583);

         textViewResendMonetaCode.setVisibility(View.GONE);
         textViewRemovePhoneNumber.setVisibility(View.VISIBLE);
         textViewPhoneNumber.setVisibility(View.VISIBLE);
         textViewRegisterPhoneNumber.setVisibility(View.GONE);
      } else if (monetaStatus == 2) {
         getResources();
         textViewMonetaStatus.setText("Telefonska \u0161tevilka ni potrjena.");
         getResources();
         textViewMonetaStatus.setTextColor(-672997);

         textViewResendMonetaCode.setVisibility(View.VISIBLE);
         textViewRemovePhoneNumber.setVisibility(View.VISIBLE);
         textViewPhoneNumber.setVisibility(View.VISIBLE);
         textViewRegisterPhoneNumber.setVisibility(View.GONE);
      } else {
         getResources();
         textViewMonetaStatus.setText("Telefonska \u0161tevilka ni registrirana.");
         getResources();
         textViewMonetaStatus.setTextColor(-1097693);

         textViewResendMonetaCode.setVisibility(View.GONE);
         textViewRemovePhoneNumber.setVisibility(View.GONE);
         textViewPhoneNumber.setVisibility(View.GONE);
         textViewRegisterPhoneNumber.setVisibility(View.VISIBLE);
      }

      if (globalState.prefs == null) {
         globalState.prefs = new ServerConfig(globalState);
      }
      // An empty stored number hides the reset link; any non-empty value shows it.
      if (globalState.prefs.prefs.getString("URBANA_PHONENUMBER", "").equals("")) {
         textViewResetPhoneNumber.setVisibility(View.GONE);
      } else {
         textViewResetPhoneNumber.setVisibility(View.VISIBLE);
      }

      String phoneNumber;
      // Reads the same key again; when it is empty, the number view shows a fixed placeholder
      // message instead of a number.
      if (!globalState.prefs.prefs.getString("URBANA_PHONENUMBER", "").equals("")) {
         phoneNumber = globalState.prefs.prefs.getString("URBANA_PHONENUMBER", "");
      } else {
         getResources();
         phoneNumber = "Ni registrirane telefonske \u0161tevilke";
      }
      textViewPhoneNumber.setText(phoneNumber);
   }

   @Override
   public void onNetworkTaskComplete(Response response, String method) {
      try {
         switch (ResponseStatus.fromCode(response.status)) {
            case OK: {
               if (globalState.prefs == null) {
                  globalState.prefs = new ServerConfig(globalState);
               }

               globalState.prefs.editor.putInt("URBANA_MONETA_STATUS", 0);
               globalState.prefs.editor.commit();
               globalState.prefs.editor.putString("URBANA_PHONENUMBER", "");
               globalState.prefs.editor.commit();

               setStrings();
            }
            break;
            default: {
               FragmentActivity activity = getActivity();
               ResponseStatus status = ResponseStatus.fromCode(response.status);
               AppUtils.showSnackbar(activity, getResources().getString(status.messageRes));
            }
            break;
         }
      } catch (NullPointerException e) {
         FragmentActivity activity = getActivity();
         getResources();
         AppUtils.showSnackbar(activity, "Povezava do stre\u017enika ni uspela, preverite povezavo!");
         e.printStackTrace();
      }
   }

   /**
    * Declared static, so it holds no hidden outer reference and keeps the fragment explicitly in
    * f. It implements the raw listener type, so the result arrives as Object and is cast to
    * Response.
    */
   private static final class ResendListener implements DialogCallbacks.DialogListener {

      private FragmentMoneta f;

      ResendListener(FragmentMoneta f) {
         this.f = f;
      }

      @Override
      public final void onNetworkTaskComplete(Object result, String method) {
         Response response = (Response) result;
         try {
            // On OK it shows the snackbar, redraws and returns; every other status leaves the
            // switch and reaches the error snackbar below.
            switch (ResponseStatus.fromCode(response.status)) {
               case OK: {
                  FragmentActivity activity = f.getActivity();
                  f.getResources();
                  AppUtils.showSnackbar(activity, "V kratkem boste prejeli SMS z potrditveno kodo.");
                  f.setStrings();
               }
               return;
               default:
                  break;
            }
            FragmentActivity activity = f.getActivity();
            ResponseStatus status = ResponseStatus.fromCode(response.status);
            AppUtils.showSnackbar(activity, f.getResources().getString(status.messageRes));
         } catch (NullPointerException e) {
            FragmentActivity activity = f.getActivity();
            f.getResources();
            AppUtils.showSnackbar(activity, "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            e.printStackTrace();
         }
      }
   }
}
