package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.robolectric.Robolectric;

/**
 * The app under Robolectric: the host's part of binding LocalService, which Robolectric leaves to
 * the test, is done before the app's own onCreate binds it.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        LocalService service = Robolectric.setupService(LocalService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, LocalService.class), service.onBind(null));
        super.onCreate();
    }
}
