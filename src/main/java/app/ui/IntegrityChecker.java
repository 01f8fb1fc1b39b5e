package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Checks the running app itself: 34 means it is this app's package and not a debuggable build,
 * 33 a foreign package, 32 a debuggable build (the codes as ApkCrcChecker gives them).
 */
public final class IntegrityChecker {
    private IntegrityChecker() {
    }

    public static int verifyContext(Context context) {
        if (!"com.velnefen.urbanabeta".equals(context.getPackageName())) {
            return 33;
        }
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return 32;
        }
        return 34;
    }
}
