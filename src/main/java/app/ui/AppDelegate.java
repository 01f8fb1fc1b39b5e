package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the delegates. The constructor is package-private, so callers outside this package get
 * instances only through the create methods.
 */
public abstract class AppDelegate {
    private static int sLocalNightMode = -1;

    public static AppDelegate createForActivity(final Activity app,
                                                final AppDelegateCallback callback) {
        // An Activity is its own context, so it serves as both the context and the source of the
        // window.
        return new AppDelegateImpl(app, app.getWindow(), callback);
    }

    public static AppDelegate createForDialog(final Dialog dialog,
                                                final AppDelegateCallback cb) {
        // A Dialog is not a Context, so its context and window are taken separately.
        return new AppDelegateImpl(dialog.getContext(), dialog.getWindow(), cb);
    }

    AppDelegate() {
    }

    public abstract <T extends View> T findViewById(int id);

    public abstract boolean requestWindowFeature(int featureId);

    public abstract void onStop();

    public abstract void setTitle(CharSequence title);

    public static int getLocalNightMode() {
        return AppDelegate.sLocalNightMode;
    }

    public abstract void onPostResume();

    public abstract MenuInflater getMenuInflater();

    public abstract void addContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void invalidateOptionsMenu();

    public abstract void onSaveInstanceState(Bundle b);

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void setActionModeCallback(AppToolbar toolbar);

    public abstract void onStart();

    public abstract void onDestroy();

    public abstract void setContentView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract boolean applyDayNight();

    public abstract void ensureSubDecor();

    public abstract void onCreate(Bundle b);

    public abstract AppActionBar getSupportActionBar();

    public abstract DrawerToggle.Delegate getDrawerToggleDelegate();

    public abstract ActionModeBase startSupportActionMode(ActionModeBase.ActionModeCallback callback);

    public abstract void setTheme(int themeResId);
}
