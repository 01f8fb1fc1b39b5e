/*
 * Keeps a reference to a locally bound service. When the system reports the connection, the binder
 * is cast to LocalService.LocalBinder and the service it returns is stored in a public field. On
 * disconnect that field is set back to null. The connection field points at this same instance.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BoundServiceConnection implements ServiceConnection {
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;
    public ServiceConnection connection = this;
    public Context context;
    public LocalService service;

    public BoundServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder serviceBinder) {
        int i = secondaryCounter + 17;
        primaryCounter = i % 128;
        int i1 = i % 2;
        // The cast throws ClassCastException if the binder is not a LocalService.LocalBinder.
        this.service = ((LocalService.LocalBinder) serviceBinder).getService();
        int i2 = primaryCounter + 1;
        secondaryCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        boolean z = true;
        int i = secondaryCounter + 77;
        primaryCounter = i % 128;
        int i2 = i % 2;
        if (i2 == 0) {
            z = false;
        }
        if (z) {
            this.service = null;
        } else {
            this.service = null;
            int i3 = 16 / 0;
        }
    }
}
