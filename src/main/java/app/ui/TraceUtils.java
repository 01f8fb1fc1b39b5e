/*
 * Opens and closes named Android trace sections, and does nothing below API level 18; each
 * beginTrace needs a matching endTrace.
 */
package app.ui;

import android.os.Build;
import android.os.Trace;

public final class TraceUtils {
    public static void beginTrace(String sectionName) {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.beginSection(sectionName);
        }
    }

    public static void endTrace() {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }
    }
}
