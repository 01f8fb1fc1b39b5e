package com.example.margento.mappsylib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.margento.mappsylib.common.Amount;

public abstract class MappsyReceiver extends BroadcastReceiver {

    private static void setBound(Context context, boolean isBound) {
        SharedPreferences sp = context.getSharedPreferences(Mappsy.DB_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(Mappsy.IS_BOUND, isBound).apply();
    }

    /**
     * Callback method for widget data request - respond with widget data!
     *
     * @param context parent context
     * @param accountId charging account id
     */
    public void provideWidgetData(Context context, String accountId) {

    }

    /**
     * callback-method for charging credentials
     *
     * @param context parent context
     * @param accountId charging account id
     * @param msisdn phone number without country code
     */
    public void registrationCredentials(Context context, String accountId, String msisdn) {

    }

    /**
     * Callback method for account unbound
     * @param context parent context
     * @param accountId charging account id
     */
    public void unbind(Context context, String accountId) {

    }

    /**
     * Callback method for phone number change
     * @param context parent context
     * @param accountId charging account id
     * @param msisdn new phone number
     */
    public void changeMsisdn(Context context, String accountId, String msisdn) {

    }

    /**
     * Callback for topup
     * @param context parent context
     * @param destinationPackage package name of external app
     * @param accountId charging account id
     * @param amount monetary value of the topup
     */
    public void topUp(Context context, String accountId, String destinationPackage, Amount amount) {

    }

    public void appPaymentResponse(Context context, String accountId, Amount amount, @Mappsy.Status int status) {

    }

    public void openApp(Context context, String accountId, String action) {

    }

    public void undefinedAction(Context context, Intent intent) {

    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action == null || action.equals("")) {
                return;
            }
            String sender = intent.getStringExtra(Mappsy.PACKAGE);
            if (sender == null || sender.equals("")) {
                return;
            }
            //make sure this broadcast is indeed for this app!
            if (sender.equals(context.getPackageName())) {
                switch (action) {
                    case Mappsy.WIDGET: //Mappsy requests data
                        String accountId = intent.getStringExtra(Mappsy.ACCOUNT_ID);
                        //if app is bound to account, call callback-method for provide widget data to Mappsy
                        if (Mappsy.isBound(context)) {
                            provideWidgetData(context, accountId);
                        } else {
                            //else send response
                            Mappsy.widgetDataResponse(context, null, Mappsy.STATUS_NOT_BOUND);
                        }
                        break;
                    case Mappsy.REGISTRATION: //system initiated registration
                        accountId = intent.getStringExtra(Mappsy.ACCOUNT_ID);
                        String msisdn = intent.getStringExtra(Mappsy.MSISDN);
                        //set bound status
                        setBound(context, true);
                        //call callback-method with credentials
                        registrationCredentials(context, accountId, msisdn);
                        break;
                    case Mappsy.UNBIND: //system initiated account unbinding
                        accountId = intent.getStringExtra(Mappsy.ACCOUNT_ID);
                        //set bound status
                        setBound(context, false);
                        //call callback-method
                        unbind(context, accountId);
                        break;
                    case Mappsy.CHANGE_MSISDN: //system initiated phone number change
                        accountId = intent.getStringExtra(Mappsy.ACCOUNT_ID);
                        msisdn = intent.getStringExtra(Mappsy.MSISDN);
                        //call callback-method
                        changeMsisdn(context, accountId, msisdn);
                        break;
                    case Mappsy.TOPUP:
                        accountId = intent.getStringExtra(Mappsy.ACCOUNT_ID);
                        String destinationPackage = intent.getStringExtra(Mappsy.DESTINATION_PACKAGE);
                        Amount amount = (Amount)intent.getSerializableExtra(Mappsy.AMOUNT);

                        topUp(context, accountId, destinationPackage, amount);

                        break;
                    case Mappsy.PAYMENT_RESPONSE:
                        accountId = intent.getStringExtra(Mappsy.ACCOUNT_ID);
                        amount = (Amount)intent.getSerializableExtra(Mappsy.AMOUNT);
                        @Mappsy.Status int status = intent.getIntExtra(Mappsy.STATUS, Mappsy.STATUS_GENERAL_FAILURE);
                        appPaymentResponse(context, accountId, amount, status);
                        break;
                    case Mappsy.OPEN_APP:
                        accountId = intent.getStringExtra(Mappsy.ACCOUNT_ID);
                        String flag = intent.getStringExtra(Mappsy.FLAG);
                        openApp(context, accountId, flag);
                        break;
                    default:
                        undefinedAction(context, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
