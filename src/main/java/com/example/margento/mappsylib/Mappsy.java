/*
 * Builds broadcast intents for one fixed target package and tracks whether this app is bound to
 * it. Every outgoing message starts in constructIntent, which sets the action, the target package,
 * this app's package and a token. Callers then add a status or payload extras, and sendBroadcast
 * sends the result with PERMISSION. Binding state is a SharedPreferences flag under
 * DB_NAME/IS_BOUND: MappsyReceiver writes it on REGISTRATION and UNBIND broadcasts, and isBound
 * reads it. makePayment refuses to send unless the target is installed and bound, while the
 * response methods send without checking.
 */
package com.example.margento.mappsylib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.example.margento.mappsylib.common.Amount;
import com.example.margento.mappsylib.common.Widget;
import com.example.margento.mappsylib.exception.MappsyUnavailableException;
import com.example.margento.mappsylib.exception.UnboundException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Mappsy {
    private final static String TAG = Mappsy.class.getSimpleName();

    /**
     * DB_NAME equals TAG, the simple class name, so the preferences file is named after this
     * class; renaming the class changes the file and drops any stored IS_BOUND flag that
     * MappsyReceiver.setBound wrote.
     */
    static final String DB_NAME = TAG;
    static final String IS_BOUND = "com.example.margento.mappsy.IS_BOUND";

    /**
     * The result goes into the TOKEN extra of every intent; if the package lookup throws
     * NameNotFoundException or a NullPointerException, the error naming API_KEY is logged and key
     * keeps its initial value.
     */
    private static String getApiKey(Context context) {
        //manifest meta-data is loaded, but a fixed test key is returned
        String key = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

            key = "test";
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Missing manifest meta-data. '" + API_KEY + "' not found!");
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data from manifest. '" + API_KEY + "' is empty or wrong type!");
        }

        return key;
    }

    /**
     * setPackage limits delivery to the one target package, and FLAG_INCLUDE_STOPPED_PACKAGES lets
     * the broadcast reach it even while it is in the stopped state. The PACKAGE extra carries this
     * app's own package name, which MappsyReceiver compares against its own package before it acts
     * on a broadcast.
     */
    private static Intent constructIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage("si.telekom.valu");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra(PACKAGE, context.getPackageName());
        intent.putExtra(TOKEN, getApiKey(context));
        return intent;
    }

    /**
     * Same intent as the base overload, plus the STATUS extra that the response methods report
     * back.
     */
    private static Intent constructIntent(Context context, String action, @Status int status) {
        Intent intent = constructIntent(context, action);
        intent.putExtra(STATUS, status);
        return intent;
    }

    /**
     * Only receivers holding PERMISSION get the broadcast.
     */
    private static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * Shared by the responses that carry nothing but a status, such as unbindResponse and
     * changeMsisdnResponse.
     */
    private static void simpleResponse(Context context, String action, @Status int status) {
        Intent intent = constructIntent(context, action, status);
        sendBroadcast(context, intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the target package is not installed, and
     * that exception alone decides the result; the returned info is not used.
     */
    public static boolean isMappsyAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("si.telekom.valu", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * A stored true flag is not enough on its own: the target is checked for installation again,
     * so a stale flag left after the target is uninstalled still yields false.
     */
    public static boolean isBound(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        boolean isBound = sp.getBoolean(IS_BOUND, false);
        if(isBound) {
            //check if mappsy is still available
            isBound = isMappsyAvailable(context);
        }
        return isBound;
    }

    /**
     * Availability is checked first, because isBound would also return false for a missing target
     * and the caller would otherwise get UnboundException instead of MappsyUnavailableException.
     * The outcome arrives later as a PAYMENT_RESPONSE broadcast, which MappsyReceiver hands to
     * appPaymentResponse.
     */
    public static void makePayment(Context context, String accountId, Amount amount) throws MappsyUnavailableException, UnboundException {
        if(!isMappsyAvailable(context)) {
            throw new MappsyUnavailableException("Mappsy not installed on the system!");
        }

        if(!isBound(context)) {
            throw new UnboundException("App not bound with Mappsy!");
        }

        Intent intent = constructIntent(context, PAYMENT);
        intent.putExtra(ACCOUNT_ID, accountId);
        intent.putExtra(AMOUNT, amount);

        sendBroadcast(context, intent);
    }

    /**
     * MappsyReceiver calls this with a null widget and STATUS_NOT_BOUND when a WIDGET request
     * arrives while the app is not bound.
     */
    public static void widgetDataResponse(Context context, Widget widget, @Status int status) {
        Intent intent = constructIntent(context, WIDGET_RESPONSE, status);
        intent.putExtra(DATA, widget);
        sendBroadcast(context, intent);
    }

    /**
     * Sent in the same shape as widgetDataResponse, only with the REGISTRATION_RESPONSE action.
     */
    public static void registrationResponse(Context context, Widget widget, @Status int status) {
        Intent intent = constructIntent(context, REGISTRATION_RESPONSE, status);
        intent.putExtra(DATA, widget);
        sendBroadcast(context, intent);
    }

    public static void unbindResponse(Context context, @Status int status) {
        simpleResponse(context, UNBIND_RESPONSE, status);
    }

    public static void changeMsisdnResponse(Context context, @Status int status) {
        simpleResponse(context, CHANGE_MSISDN_RESPONSE, status);
    }

    /**
     * Sends back the destination package, account and amount together with the status, so the
     * receiver can match the reply to its TOPUP request.
     */
    public static void topupResponse(Context context, String destinationPkg, String accountId, Amount amount, @Status int status) {
        Intent intent = constructIntent(context, TOPUP_RESPONSE, status);
        intent.putExtra(DESTINATION_PACKAGE, destinationPkg);
        intent.putExtra(ACCOUNT_ID, accountId);
        intent.putExtra(AMOUNT, amount);
        sendBroadcast(context, intent);
    }

    /**
     * With SOURCE retention this check exists only at compile time, so any int still passes at
     * runtime.
     */
    @IntDef({STATUS_OK, STATUS_GENERAL_FAILURE, STATUS_NO_RESPONSE, STATUS_NO_CONNECTION, STATUS_NOT_BOUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}
    public static final int STATUS_OK = 0;
    /**
     * MappsyReceiver falls back to this value when a PAYMENT_RESPONSE arrives without a STATUS
     * extra.
     */
    public static final int STATUS_GENERAL_FAILURE = 1;
    public static final int STATUS_NO_RESPONSE = 2;
    public static final int STATUS_NO_CONNECTION = 3;
    public static final int STATUS_NOT_BOUND = 4;

    @StringDef({MAPPSY_WIDGET_OPEN, MAPPSY_STORE_OPEN, MAPPSY_IDENTIFICATION_OPEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Open {}
    public static final String MAPPSY_WIDGET_OPEN = "MAPPSY_WIDGET_OPEN";
    public static final String MAPPSY_STORE_OPEN = "MAPPSY_STORE_OPEN";
    public static final String MAPPSY_IDENTIFICATION_OPEN = "MAPPSY_IDENTIFICATION_OPEN";

    //keys for intent
    public static final String API_KEY = "com.velnefen.mappsy.API_KEY";
    /**
     * Both sides use these same key strings, so changing one breaks reading extras that the other
     * side writes.
     */
    public static final String PACKAGE = "PACKAGE";
    public static final String DESTINATION_PACKAGE = "DESTINATION_PACKAGE";
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String MSISDN = "MSISDN";
    public static final String STATUS = "STATUS";
    public static final String AMOUNT = "AMOUNT";
    public static final String DATA = "DATA";
    public static final String TOKEN = "TOKEN";
    public static final String FLAG = "FLAG";

    /**
     * Passed to every sendBroadcast call here as the permission a receiver must hold.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String PERMISSION = "com.velnefen.mappsy.COMMUNICATION";

    //commands
    @SuppressWarnings("WeakerAccess")
    public static final String WIDGET = "com.velnefen.mappsy.WIDGET";
    @SuppressWarnings("WeakerAccess")
    public static final String REGISTRATION = "com.velnefen.mappsy.REGISTRATION";
    @SuppressWarnings("WeakerAccess")
    public static final String UNBIND = "com.velnefen.mappsy.UNBIND";
    @SuppressWarnings("WeakerAccess")
    public static final String CHANGE_MSISDN = "com.velnefen.mappsy.CHANGE_MSISDN";
    @SuppressWarnings("WeakerAccess")
    public static final String TOPUP = "com.velnefen.mappsy.TOPUP";
    /**
     * The only command this class sends rather than handles; its reply comes back as
     * PAYMENT_RESPONSE.
     */
    public static final String PAYMENT = "com.velnefen.mappsy.PAYMENT";
    @SuppressWarnings("WeakerAccess")
    public static final String OPEN_APP = "com.velnefen.mappsy.OPEN_APP";

    //response commands
    public static final String WIDGET_RESPONSE = "com.velnefen.mappsy.WIDGET_RESPONSE";
    public static final String REGISTRATION_RESPONSE = "com.velnefen.mappsy.REGISTRATION_RESPONSE";
    public static final String UNBIND_RESPONSE = "com.velnefen.mappsy.UNBIND_RESPONSE";
    public static final String CHANGE_MSISDN_RESPONSE = "com.velnefen.mappsy.CHANGE_MSISDN_RESPONSE";
    public static final String TOPUP_RESPONSE = "com.velnefen.mappsy.TOPUP_RESPONSE";
    /**
     * MappsyReceiver handles this action; the other response actions above are sent by the
     * response methods.
     */
    public static final String PAYMENT_RESPONSE = "com.velnefen.mappsy.PAYMENT_RESPONSE";

}
