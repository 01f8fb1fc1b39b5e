package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import com.velnefen.urbanabeta.gearservice.ConsumerService;

import org.robolectric.Robolectric;

/**
 * The app under Robolectric: the host's part, which Robolectric leaves to the test, is done before
 * the app's own onCreate: the device's ANDROID_ID, and the binding of the app's services.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8a91d04be376");
        bindable(LocalService.class, Robolectric.setupService(LocalService.class).onBind(null));
        bindable(ConsumerService.class, Robolectric.setupService(ConsumerService.class).onBind(null));
        super.onCreate();
    }

    private void bindable(Class<?> service, IBinder binder) {
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(this, service), new ComponentName(this, service), binder);
    }
}
