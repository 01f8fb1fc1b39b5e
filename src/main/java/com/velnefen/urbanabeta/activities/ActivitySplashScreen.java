/*
 * Launch screen that runs DeviceCheck, lays out images scaled to the screen width, restores or
 * creates an RSA key pair kept in preferences, and then logs the device in through LoginTask. On
 * API 29 and below the login waits for READ_PHONE_STATE, and onRequestPermissionsResult and the
 * dialog callbacks restart or end that flow. The result arrives in onNetworkTaskComplete, which
 * stores the token and then shows a dialog, opens RegistrationActivity through openNextScreen, or
 * finishes the screen after a delay.
 */
package com.velnefen.urbanabeta.activities;

import androidx.core.app.ActivityCompat;
import android.Manifest;
import androidx.core.content.ContextCompat;
import app.ui.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.LoginRequest;
import com.velnefen.urbanabeta.responses.LoginResponse;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import app.ui.DialogCallbacks;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.ConfirmDialog;
import app.ui.DeviceUtils;
import app.ui.DeviceUtils;
import app.ui.ApkCrcChecker;
import app.ui.IntegrityChecker;
import app.ui.LoginRunnable;
import app.ui.LoginTask;
import app.ui.AppApplication;
import app.ui.PermissionDialog;
import app.ui.PromptDialog;
import app.ui.RegistrationActivity;
import app.ui.ResponseStatus;
import app.ui.SecureKeyHelper;
import app.ui.UpdateDialog;

public class ActivitySplashScreen extends Activity
		implements DialogCallbacks.DialogListener, PermissionDialog.PermissionCallback, UpdateDialog.UpdateListener,
							  PromptDialog.PromptListener, ConfirmDialog.ConfirmDialogListener {

	/**
	 * Holds the current LoginTask in its task field; each login path overwrites it, links the task
	 * back with setTaskManager and runs it with the task's own params.
	 */
	AsyncTaskManager loadingDialog;

	/**
	 * Sent to RegistrationActivity as FIRST_CUID and CARD_STATUS; only an OK_LOGIN_REGISTER
	 * response changes these two, so every other path forwards false and -9999.
	 */
	private boolean cardChecked = false;
	private int cardStatus = -9999;
	/**
	 * Posts the 1500 ms delayed logins from onCreate and onRequestPermissionsResult.
	 */
	private Handler handler;
	/**
	 * Shared application object whose prefs field is created on demand wherever it is found null.
	 */
	private AppApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		// DeviceCheck.verify runs both checks, and the activity is finished when either one fails.
		DeviceCheck check = new DeviceCheck();
		if (!check.verify()) {
		    finish();
		}

		ImageView logo = findViewById(R.id.imageLogo);
		ImageView banner = findViewById(R.id.imageBanner);
		ImageView ico1 = findViewById(R.id.imageIco1);
		ImageView ico2 = findViewById(R.id.imageIco2);
		ImageView ico3 = findViewById(R.id.imageIco3);
		ImageView ico4 = findViewById(R.id.imageIco4);
		TextView hwID = findViewById(R.id.txthwid);
		hwID.setText("ID:" + DeviceUtils.getDeviceKeyWithSeparator(this, false));
		Bitmap sourceBitmap;
		Bitmap scaledBitmap;
		float aspectRatio;
		int targetWidth;
		int targetHeight;
		Resources resources = this.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Refills dm from the default display, so the sizes below follow the current screen width.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Each image gets a fraction of the screen width; at 1080 px the logo, banner and ico2 get
		// 540, ico1 gets 432, and ico3 and ico4 get 270.
		targetWidth = (int)(dm.widthPixels/2);
		int smallImageSize = (int)(dm.widthPixels/2.5);
		int quarterWidth = dm.widthPixels/4;
		int halfWidth = dm.widthPixels/2;

		sourceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
		// Height is scaled by the same factor to keep the source ratio: a 300x200 logo with factor
		// 1.8 becomes 540x360.
		aspectRatio = (float) targetWidth / sourceBitmap.getWidth();
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(sourceBitmap.getWidth()*aspectRatio), (int)(sourceBitmap.getHeight()*aspectRatio), false);
		logo.setImageBitmap(scaledBitmap);

		sourceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.banner);
		aspectRatio = (float) halfWidth / sourceBitmap.getWidth();
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(sourceBitmap.getWidth()*aspectRatio), (int)(sourceBitmap.getHeight()*aspectRatio), false);
		banner.setImageBitmap(scaledBitmap);

		// Drawable ic2 goes into ico3 and ic3 into ico2, so drawables and views are not matched by
		// number.
		sourceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic2);
		aspectRatio = (float) quarterWidth / sourceBitmap.getWidth();
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(sourceBitmap.getWidth()*aspectRatio), (int)(sourceBitmap.getHeight()*aspectRatio), false);
		ico3.setImageBitmap(scaledBitmap);

		sourceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic1);
		aspectRatio = (float) smallImageSize / sourceBitmap.getWidth();
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(sourceBitmap.getWidth()*aspectRatio), (int)(sourceBitmap.getHeight()*aspectRatio), false);
		ico1.setImageBitmap(scaledBitmap);

		sourceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic3);
		aspectRatio = (float) halfWidth / sourceBitmap.getWidth();
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(sourceBitmap.getWidth()*aspectRatio), (int)(sourceBitmap.getHeight()*aspectRatio), false);
		ico2.setImageBitmap(scaledBitmap);

		sourceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic4);
		aspectRatio = (float) quarterWidth / sourceBitmap.getWidth();
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(sourceBitmap.getWidth()*aspectRatio), (int)(sourceBitmap.getHeight()*aspectRatio), false);
		ico4.setImageBitmap(scaledBitmap);

		// Loading indicator shared by every login; it must exist before any login is posted.
		this.loadingDialog = new AsyncTaskManager(this, "Nalaganje", false, false);

		handler = new Handler();

		app = (AppApplication) this.getApplication();
		ServerConfig settings = new ServerConfig(this);
		try {
			// Restores the key pair saved on an earlier run; a parse failure is only logged, and
			// the check below decides whether to regenerate.
			SecureKeyHelper.privateKey = SecureKeyHelper.parsePrivateKey(ServerConfig.decodeBase64(settings.prefs.getString("PRIK", "")));
			SecureKeyHelper.encodedKey = ServerConfig.decodeBase64(settings.prefs.getString("PUBK", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no stored public key is available, a new 2048-bit RSA pair is made and both halves
		// are saved under PRIK and PUBK.
		if (SecureKeyHelper.encodedKey == null || SecureKeyHelper.encodedKey.length() <= 0) {
			KeyPairGenerator generator;
			KeyPair kp = null;
			try {
				generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(2048);
				kp = generator.generateKeyPair();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SecureKeyHelper.privateKey = kp.getPrivate();
			SecureKeyHelper.encodedKey = Base64.encodeToString(kp.getPublic().getEncoded(), Base64.NO_WRAP);
			// The first 32 characters of the Base64 public key are dropped; this shortened text is
			// what encodedKey keeps and what gets stored.
			SecureKeyHelper.encodedKey = (SecureKeyHelper.encodedKey).substring(32, SecureKeyHelper.encodedKey.length());
			// The private key is saved as its Base64 text passed through
			// ServerConfig.encodeBase64; commit writes synchronously before the login is posted.
			String encodedPK = ServerConfig.encodeBase64(Base64.encodeToString(SecureKeyHelper.privateKey.getEncoded(), Base64.NO_WRAP));
			settings.editor.putString("PRIK", encodedPK);
			settings.editor.commit();
			encodedPK = ServerConfig.encodeBase64(SecureKeyHelper.encodedKey);
			settings.editor.putString("PUBK", encodedPK);
			settings.editor.commit();
		}

		// Becomes false when the permission is missing, leaving the login to
		// onRequestPermissionsResult or the dialog callbacks.
		boolean has3gAccess = true;
		// Only API 29 and below check READ_PHONE_STATE here; newer versions post LoginRunnable
		// after the same 1500 ms delay.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

				// The rationale dialog is shown when the system asks for an explanation; otherwise
				// the permission is requested with code 82, which onRequestPermissionsResult
				// matches.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
					if (!this.isFinishing()) {
						PermissionDialog dialog = new PermissionDialog(this, this);
						dialog.show();
					}
				} else {
					ActivityCompat.requestPermissions(
							this,
							new String[]{Manifest.permission.READ_PHONE_STATE},
							82);
				}
				has3gAccess = false;
			}
			if (has3gAccess) {
				// Login starts 1500 ms later and sends both device key forms, the device info
				// joined to the Android identifier by "!", and the version name.
				handler.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						loadingDialog.task = new LoginTask(ActivitySplashScreen.this, new LoginRequest(DeviceUtils.getDeviceKeyWithSeparator(ActivitySplashScreen.this, false), DeviceUtils.getDeviceKey(ActivitySplashScreen.this, false), AppUtils.getDeviceInfo() + "!" + DeviceUtils.getAndroidIdentifier(ActivitySplashScreen.this, ":"), AppUtils.getAppVersionName(ActivitySplashScreen.this)), ActivitySplashScreen.this);
						loadingDialog.task.setTaskManager(loadingDialog);
						loadingDialog.task.execute(loadingDialog.task.params);
					}
				}, 1500);
			}
		} else {
			handler.postDelayed(new LoginRunnable(this), 1500);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 82, the READ_PHONE_STATE request from onCreate and onDeny, is handled.
		switch (requestCode) {
			case 82: {
				// A grant starts the same delayed login as onCreate; a denial or an empty result
				// array finishes the screen after 2000 ms.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

					handler.postDelayed(new Runnable() {
						ActivitySplashScreen screen;

						{
                            screen = ActivitySplashScreen.this;
                        }

						@Override
						public void run()
						{
							loadingDialog.task = new LoginTask(screen, new LoginRequest(DeviceUtils.getDeviceKeyWithSeparator(screen, false), DeviceUtils.getDeviceKey(screen, false), AppUtils.getDeviceInfo() + "!" + DeviceUtils.getAndroidIdentifier(screen, ":"), AppUtils.getAppVersionName(screen)), screen);
							loadingDialog.task.setTaskManager(loadingDialog);
							loadingDialog.task.execute(loadingDialog.task.params);;
						}
					}, 1500);

				} else {
					Handler handlerFinish = new Handler();
					handlerFinish.postDelayed(new FinishTask(this), 2000);
				}
				return;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The delayed login must not run once the screen is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	final void openNextScreen(final boolean registeredStat) {
		// RegistrationActivity always follows the splash, and the login outcome travels as extras.
		Intent openApp = new Intent(this, RegistrationActivity.class);
		if (app.prefs == null)
		    app.prefs = new ServerConfig(app);
		openApp.putExtra("APP_STATUS_FIRST_RUN", app.prefs.isFirstRun());
		// Inverted: a registered device (true) is sent as APP_STATUS_REGISTER false.
		openApp.putExtra("APP_STATUS_REGISTER", registeredStat ? false : true);
		openApp.putExtra("FIRST_CUID", cardChecked);
		openApp.putExtra("CARD_STATUS", cardStatus);
		// The parking notification flag from the launch intent is forwarded only when that extra
		// is present.
		Intent pushIntent = getIntent();
		if (pushIntent != null && pushIntent.hasExtra("PARKING_NOTIFICATION"))
				openApp.putExtra("PARKING_NOTIFICATION", pushIntent.getBooleanExtra("PARKING_NOTIFICATION", false));
		startActivity(openApp);
		// Finishing removes the splash, so back does not return to it.
		finish();
	}


	@Override
	public void onNetworkTaskComplete(Object result, String operation) {

		try {
			// A null result throws on response.status below and lands in the NullPointerException
			// fallback.
			LoginResponse response = (LoginResponse) result;
			// Reset on every response; only OK_LOGIN_REGISTER sets it back to true.
			cardChecked = false;

			switch (ResponseStatus.fromCode(response.status)) {
				// Blocked login shows confirm dialog type 1, whose yes click finishes the screen
				// after 2000 ms.
				case ERROR_LOGIN_BLOCK:
					if (response.messageTitle != null) {
						if (response.messageBody != null && !isFinishing()) {
							ConfirmDialog dialog = new ConfirmDialog(this, this, response.messageTitle, response.messageBody, 1);
							dialog.show();
						}
					}
					return;
				case ERROR_LOGIN_APP_NOT_UP_TO_DATE:
					if (!isFinishing()) {
						UpdateDialog dialog = new UpdateDialog(this, this);
						dialog.show();
					} return;
				// Stores the token and card status; with both a title and a body, the next screen
				// opens only after the user confirms.
				case OK_LOGIN_REGISTER:
					if (app.prefs == null)
						app.prefs = new ServerConfig(app);
					app.prefs.editor.putString("TOKEN", response.token);
					app.prefs.editor.commit();
                    this.cardStatus = response.card_status;
                    this.cardChecked = true;
					if (response.messageTitle != null) {
						if (response.messageBody != null && !this.isFinishing()) {
							ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener() {
								@Override
								public void onDialogYesClick(int dialogType) {
									openNextScreen(false);
								}
							}, response.messageTitle, response.messageBody, 0);
							dialog.show();
							return;
						}
					}
					openNextScreen(false);
					return;
				// mkl_data goes to the private "activitysplash" preferences; apply writes it in
				// the background.
				case OK:
					if (app.prefs == null)
						app.prefs = new ServerConfig(app);
					app.prefs.editor.putString("TOKEN", response.token);
					app.prefs.editor.commit();
					if (response.mkl_data != null) {
						SharedPreferences actSplashSettings = getSharedPreferences("activitysplash", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = actSplashSettings.edit();
						editor.putString("mkl_data", response.mkl_data);
						editor.apply();
					}
					// A title containing GEAR sets the static ServerConfig.sDebugFlag for the rest
					// of the process.
					if (response.messageTitle != null)
						if (response.messageTitle.contains("GEAR")) {
							if (app.prefs == null)
								app.prefs = new ServerConfig(app);
							ServerConfig.sDebugFlag = true;
						}
					openNextScreen(true);
					return;
				// Stores the token and shows dialog type 0, whose yes click calls
				// openNextScreen(false).
				case OK_LOGIN_MESSAGE:
					if (app.prefs == null)
						app.prefs = new ServerConfig(app);
					app.prefs.editor.putString("TOKEN", response.token);
					app.prefs.editor.commit();
					if (response.messageTitle != null && response.messageBody != null) {
						if (!isFinishing()) {
							ConfirmDialog dialog = new ConfirmDialog(this, this, response.messageTitle, response.messageBody, 0);
							dialog.show();
						}
					}
					return;
				// Any other status shows its message resource in a snackbar and finishes the
				// screen 2000 ms later.
				default:
					Handler handlerFinish = new Handler();
					handlerFinish.postDelayed(new FinishTask(this), 2000);
					AppUtils.showSnackbar(this, this.getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
			}

		} catch (NullPointerException e) {

			// Fallback when the response is unusable: first-run or unregistered devices get the
			// prompt dialog, and others continue as registered.
			if (app.prefs == null)
				app.prefs = new ServerConfig(app);

			if (app.prefs.isFirstRun() || !app.prefs.isRegistered()) {
				if (!isFinishing()) {
					PromptDialog dialog = new PromptDialog(this, this);
					dialog.show();
				}
			} else {
				openNextScreen(true);
			}
			e.printStackTrace();

		}
	}

	@Override
	public void onDialogYesClick(int dialogType) {
		// Type 0, the message dialogs, continues as unregistered; every other type, such as the
		// blocked-login dialog, closes the screen after 2000 ms.
		switch (dialogType) {

			case 0:
				openNextScreen(false);
			break;
			default:
				Handler handlerFinish = new Handler();
				handlerFinish.postDelayed(new FinishTask(this), 2000);
		}
	}

	/**
	 * Same login as elsewhere, except the second request field is an empty string instead of
	 * DeviceUtils.getDeviceKey.
	 */
	public static void sendLoginRequest(ActivitySplashScreen activity_p)
	{
		activity_p.loadingDialog.task = new LoginTask(activity_p, new LoginRequest(DeviceUtils.getDeviceKeyWithSeparator(activity_p, false), "", AppUtils.getDeviceInfo() + "!" + DeviceUtils.getAndroidIdentifier(activity_p, ":"), AppUtils.getAppVersionName(activity_p)), activity_p);

		activity_p.loadingDialog.task.setTaskManager(activity_p.loadingDialog);
		activity_p.loadingDialog.task.execute(activity_p.loadingDialog.task.params);
	}

	@Override
	public final void onDeny() {
		ActivityCompat.requestPermissions(
				this,
				new String[] {Manifest.permission.READ_PHONE_STATE},
				82);
	}

	@Override
	public final void onAllow() {
		Handler handlerFinish = new Handler();
		handlerFinish.postDelayed(new FinishTask(this), 2000);
	}

	@Override
	public final void onCancel() {
		Handler handlerFinish = new Handler();
		handlerFinish.postDelayed(new FinishTask(this), 2000);
	}


	@Override
	public final void onDismiss()
	{
		this.loadingDialog.task = new LoginTask(this, new LoginRequest(DeviceUtils.getDeviceKeyWithSeparator(this, false), DeviceUtils.getDeviceKey(this, false), AppUtils.getDeviceInfo() + "!" + DeviceUtils.getAndroidIdentifier(this, ":"), AppUtils.getAppVersionName(this)), this);
		this.loadingDialog.task.setTaskManager(this.loadingDialog);
		this.loadingDialog.task.execute(this.loadingDialog.task.params);
	}

	@Override
	public final void onUpdate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.velnefen.urbanabeta"));
		startActivity(intent);
		finish();
	}

	@Override
	public final void onConfirm() {
		finish();
	}

	/**
	 * Runs the two check helpers with this activity as their context.
	 */
	final class DeviceCheck {
        private ActivitySplashScreen activity;

        private DeviceCheck() {
            activity = ActivitySplashScreen.this;
        }

        // both checks must report 34 for the app to continue
        final boolean verify() {
            // The APK check runs before the context check, so both always execute.
            int apkCheck = ApkCrcChecker.checkApk(this.activity);
            if (IntegrityChecker.verifyContext(this.activity) != 34) {
                return false;
            }
            return apkCheck == 34;
        }
    }
}
