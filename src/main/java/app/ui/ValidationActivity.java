/*
 * Shows the outcome of an NFC card validation, passed in the launching intent's TR_STATE extra,
 * and then closes itself. onCreate reads that state, binds the log, card container and status
 * views, and reuses or creates the application-wide NFCSettings. onResume either redirects to the
 * splash screen or renders the state into the status text and card panel, then schedules a finish
 * after four seconds. A state of 100, the default when the intent has no extras, finishes at once
 * and shows nothing.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnefen.urbanabeta.activities.ActivitySplashScreen;
import com.velnefen.urbanabeta.nfc.NFCSettings;

/**
 * Nfc validation of cards.
 *
 */
@SuppressLint("HandlerLeak")
public class ValidationActivity extends Activity implements DialogCallbacks.DialogListener {

	private RelativeLayout container;
    private TextView statusView;    
    private TextView outputView;

    private NFCSettings nfcSettings;
    /**
     * Defaults to 100, so a launch without extras ends in the immediate finish in onResume.
     */
    private int state = 100;

    public ValidationActivity() {
        // appends every received message to the log view
        new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                outputView.setText(outputView.getText().toString() + msg.obj.toString() + "\n");
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation);
        findViewById(R.id.main_layout);
        
        Bundle b = getIntent().getExtras();
        // If the extras lack the TR_STATE key, getInt returns its default of 0, which selects the
        // success branch.
        if (b != null)
        	state = b.getInt("TR_STATE");

        outputView = (TextView) findViewById(R.id.item_log);
        container = (RelativeLayout) findViewById(R.id.card_inflater);        
        statusView = (TextView) findViewById(R.id.card_status);
        outputView.setVisibility(View.GONE);
        
        
        // AKTIVACIJA NFC
        AppApplication nfcApp = (AppApplication)getApplication();
        // The NFCSettings is created lazily and kept on the application object, so later
        // activities share one instance.
        if (nfcApp.nfcSettings == null) nfcApp.nfcSettings = new NFCSettings(nfcApp);

        nfcSettings = nfcApp.nfcSettings;

        new AsyncTaskManager(this, "");

        outputView.setMovementMethod(new ScrollingMovementMethod());
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // when the settings ask for it, go back to the splash screen
        if(nfcSettings.ensureLogcat()){
	        Intent i = new Intent(ValidationActivity.this, ActivitySplashScreen.class);
	        i.putExtra("APP_STATUS_FIRST_RUN", false);
	        i.putExtra("APP_STATUS_REGISTER", false);
	    	startActivity(i);
	    	finish();
	    	return;
        }
        
        switch (state) {
        case 0: 
                TextView value;
                String output = "";
        		View v = LayoutInflater.from(ValidationActivity.this).inflate(R.layout.item_card_data,null);
        		
                // account value
                String tmpValue = nfcSettings.getValue();
                // getValue is parsed as an integer count of hundredths: for example, "1250"
                // becomes 12.5 and is shown as "12.50€", using the default locale's decimal
                // separator. A non-numeric value throws NumberFormatException.
                double dTmpValue = (double)Integer.parseInt(tmpValue) / 100;
                tmpValue = String.format("%.2f", dTmpValue) + "€";
                
                
                output += tmpValue;
        		
        		value = (TextView) v.findViewById(R.id.card_property_value);
        		value.setText(output);
	            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // A resume before the auto-close shows the card once, not once per resume.
                container.removeAllViews();
                container.addView(v);
                
                statusView.setText("Validacija uspešna!");
                
                break;
            case 1:
                statusView.setText("READ ERROR!");
                break;
            case 102:
                statusView.setText("Že validirana!");
                break;
            case 103:
            	break;
            case 104:
            		statusView.setText("Prestop!");
            	break;
            case 100:
                finish();
                return;
            default: 
            	// States below 100 that have no case of their own index into the
            	// validation_messages_arrays resource. Larger unhandled states finish at once, and
            	// the delayed finish is still posted afterwards.
            	if(state < 100){
                    String[] msgs = this.getResources().getStringArray(R.array.validation_messages_arrays);        		
            		statusView.setText(msgs[state]);
            	}else
            		finish();
            	
            	break;
        }

            // Every state that reaches this point, including 103, which leaves the status text
            // untouched, closes the screen four seconds after the result is shown.
            final Handler handler = new Handler();
            final Activity activity = this;
            handler.postDelayed( new Runnable() {
              @Override
              public void run() {
            	  activity.finish();
              }
            }, 4000);
    }

    @Override
    public void onNetworkTaskComplete(final Object result, String code_custom) {

    }


	
}
