package app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast with a string resource.
 */
public final class ToastMaker {
    private final Context context;

    public ToastMaker(Context context) {
        this.context = context;
    }

    public void show(int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
