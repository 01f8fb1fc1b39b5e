package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;

import org.robolectric.Robolectric;

/**
 * The app under Robolectric: the host's part, which Robolectric leaves to the test, is done before
 * the app's own onCreate: the device's ANDROID_ID, and the binding of LocalService.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8a91d04be376");
        LocalService service = Robolectric.setupService(LocalService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, LocalService.class), service.onBind(null));
        super.onCreate();
    }
}
