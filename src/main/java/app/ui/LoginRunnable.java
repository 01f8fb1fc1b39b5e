package app.ui;

import com.velnefen.urbanabeta.activities.ActivitySplashScreen;

/**
 * Sends the splash screen's login after its delay (the path without the phone-state key).
 */
public final class LoginRunnable implements Runnable {
    private final ActivitySplashScreen activity;

    public LoginRunnable(ActivitySplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivitySplashScreen.sendLoginRequest(activity);
    }
}
