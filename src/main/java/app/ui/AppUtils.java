/*
 * Static helpers for the UI layer: device and package queries, message-bar display, hex
 * conversion, NFC state, deleting the app's data directory, and a distance label between two
 * points. The methods are independent of one another, except that clearCache relies on
 * deleteRecursive. Most methods read and update the two shared counter fields. All members are
 * static and no per-instance state exists.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;

import java.io.File;

public final class AppUtils {
    // Rolling counters that pick a branch on each call.
    private static int opaqueState = 1;
    private static int opaqueCounter;

    /**
     * Joins model, brand and OS release with commas and no spaces, giving a string shaped like
     * "X,Y,13".
     */
    public static String getDeviceInfo() {
        String deviceInfo = new StringBuilder().append(Build.MODEL).append(",").append(Build.BRAND).append(",")
                .append(Build.VERSION.RELEASE).toString();
        int i = opaqueCounter + 95;
        opaqueState = i % 128;
        if (i % 2 == 0) {
            int trap = 9 / 0;
            return deviceInfo;
        }
        return deviceInfo;
    }

    /**
     * Reads the version name from this app's own package info. If the package manager cannot
     * resolve the app's own name, an empty string is returned instead of an exception.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo;
        int i = opaqueState + 59;
        opaqueCounter = i % 128;
        if (i % 2 != 0) {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 1);
            } catch (PackageManager.NameNotFoundException unused) {
                return "";
            }
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException unused) {
                return "";
            }
        }
        return packageInfo.versionName;
    }

    /**
     * Resolves the string resource, then builds a MessageBar on the activity's content view
     * (android.R.id.content), so the message attaches to the app's content area rather than to a
     * specific child view.
     */
    public static void showSnackbarFromResource(Activity activity, int messageRes) {
        int i2 = opaqueCounter + 89;
        opaqueState = i2 % 128;
        String message = activity.getResources().getString(messageRes);
        MessageBar bar = MessageBar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), message);
        // A fixed packed color int; showSnackbar sets the same value, so both kinds of message
        // look alike.
        bar.getView().setBackgroundColor(-15724416);
        bar.configure();
        bar.show();
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i4 = opaqueCounter + 75;
        opaqueState = i4 % 128;
    }

    /**
     * Takes the text directly, so the resource lookup of showSnackbarFromResource is skipped,
     * while the build, style, configure and show steps stay the same.
     */
    public static void showSnackbar(Activity activity, String message) {
        int i = opaqueState + 39;
        opaqueCounter = i % 128;
        MessageBar bar = MessageBar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), message);
        bar.getView().setBackgroundColor(-15724416);
        bar.configure();
        bar.show();
        int i3 = opaqueCounter + 7;
        opaqueState = i3 % 128;
        if (i3 % 2 == 0) {
            int trap = 44 / 0;
        }
    }

    /**
     * Decodes a string of hex digit pairs into bytes, two characters per byte. An empty string
     * yields an empty array.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes;
        int i;
        int length;
        int i2 = opaqueState + 13;
        opaqueCounter = i2 % 128;
        if (i2 % 2 == 0) {
            length = hex.length();
            bytes = new byte[(length / 2)];
            i = 0;
        } else {
            length = hex.length();
            bytes = new byte[(length % 3)];
            i = 1;
        }
        // Each pass uses the digit at i as the high nibble and the digit at i+1 as the low nibble:
        // for "1f", (1 << 4) + 15 = 31. Character.digit returns -1 for a non-hex character, so
        // such input gives a wrong byte rather than an exception.
        for (; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        int i3 = opaqueCounter + 59;
        opaqueState = i3 % 128;
        return bytes;
    }

    /**
     * Encodes each byte as exactly two lowercase hex digits and concatenates them. An empty array
     * gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int length = bytes.length;
        int i = 0;
        while (i < length) {
            // Masking with 255 maps the signed byte onto 0 to 255, so -1 becomes 255 and prints as
            // "ff" rather than a sign-extended "ffffffff".
            int i2 = bytes[i] & 255;
            // toHexString drops leading zeros, so values below 16 get a "0" prefix: 10 becomes
            // "0a", which keeps every byte at two characters.
            if (i2 < 16) {
                int i3 = opaqueCounter + 63;
                opaqueState = i3 % 128;
                sb.append("0");
                if (i3 % 2 == 0) {
                    int length2 = ((Object[]) null).length;
                }
            }
            sb.append(Integer.toHexString(i2));
            i++;
            int i4 = opaqueState + 27;
            opaqueCounter = i4 % 128;
        }
        String hex = sb.toString();
        int i5 = opaqueCounter + 41;
        opaqueState = i5 % 128;
        return hex;
    }

    /**
     * Returns false when the device has no default NFC adapter. Otherwise it returns whether the
     * adapter is currently switched on.
     */
    public static boolean isNfcEnabled(Context context) {
        NfcAdapter nfcAdapter;
        int i = opaqueCounter + 81;
        opaqueState = i % 128;
        if (i % 2 == 0) {
            nfcAdapter = ((NfcManager) context.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
            int trap = 53 / 0;
            if (nfcAdapter == null) {
                return false;
            }
        } else {
            // getDefaultAdapter returns null on hardware without NFC, and the null check turns
            // that into false.
            nfcAdapter = ((NfcManager) context.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
            if (nfcAdapter == null) {
                return false;
            }
        }
        int i2 = opaqueState + 21;
        opaqueCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return nfcAdapter.isEnabled();
        }
        boolean isEnabled = nfcAdapter.isEnabled();
        ((AppUtils) null).hashCode();
        return isEnabled;
    }

    /**
     * Deletes every entry in the directory that contains the cache directory, so folders beside
     * the cache are removed as well as the cache itself. Each child is attempted even if an
     * earlier one fails to delete.
     */
    public static void clearCache(Context context) {
        File cacheDir = context.getCacheDir();
        // getParent gives the path one level above the cache directory, which is where the loop
        // below works.
        File file = new File(cacheDir.getParent());
        if (file.exists()) {
            int i2 = opaqueCounter + 63;
            opaqueState = i2 % 128;
            String[] list = file.list();
            int length = list.length;
            int i = 0;
            while (i < length) {
                String name = list[i];
                File child = new File(file, name);
                if (deleteRecursive(child)) {
                    child.getAbsolutePath();
                }
                i++;
                int i3 = opaqueCounter + 3;
                opaqueState = i3 % 128;
            }
        }
    }

    /**
     * Deletes a file, or deletes a directory after removing its contents depth-first, because
     * File.delete only removes empty directories. The first child that fails to delete stops the
     * walk and returns false, and the remaining entries stay in place.
     */
    private static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            int i = opaqueState + 101;
            opaqueCounter = i % 128;
            String[] list = file.list();
            int length = list.length;
            int i2 = opaqueState + 115;
            opaqueCounter = i2 % 128;
            int i3 = 0;
            while (i3 < length) {
                String name = list[i3];
                if (!deleteRecursive(new File(file, name))) {
                    int i4 = opaqueCounter + 111;
                    opaqueState = i4 % 128;
                    return false;
                }
                i3++;
                int i5 = opaqueState + 47;
                opaqueCounter = i5 % 128;
            }
        }
        // This line is reached for plain files and for directories whose children were all
        // deleted; its result becomes the method's result.
        return file.delete();
    }

    /**
     * Returns the integer version code of this app's own package, or 0 if the package manager
     * cannot resolve its name.
     */
    public static int getAppVersionCode(Context context) {
        int i = opaqueCounter + 89;
        opaqueState = i % 128;
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException unused) {
            return 0;
        }
    }

    // Coordinates are given in millionths of a degree.
    public static String formatDistance(int latitudeA, int longitudeA, int latitudeB, int longitudeB) {
        StringBuilder sb = new StringBuilder();
        Location pointA = new Location("point A");
        // Dividing by 1E06 turns the integer millionths into degrees: 48856613 becomes 48.856613.
        pointA.setLatitude(latitudeA / 1E06);
        pointA.setLongitude(longitudeA / 1E06);
        Location pointB = new Location("point B");
        pointB.setLatitude(latitudeB / 1E06);
        pointB.setLongitude(longitudeB / 1E06);
        // distanceTo gives metres as a float, and dividing by 1000 gives kilometres, so 1234.5 m
        // becomes about 1.2345 km.
        double distanceTo = pointA.distanceTo(pointB) / 1000.0f;
        // A first point at exactly 0,0 is treated as unknown and yields an empty string, even
        // though the distance has already been computed.
        if (latitudeA == 0) {
            int i = opaqueCounter + 59;
            opaqueState = i % 128;
            if (longitudeA == 0) {
                return "";
            }
        }
        // There are three bands. Above 50 km prints ">50km". From 1 to 50 km prints one decimal,
        // so 12.34 becomes "~12.3km"; String.format uses the default locale, so the decimal mark
        // can be a comma. Below 1 km prints whole metres.
        if (distanceTo > 50.0d) {
            sb.append(">50km");
        } else if (!(distanceTo < 1.0d)) {
            sb.append("~");
            sb.append(String.format("%.1f", Double.valueOf(distanceTo)));
            sb.append("km");
        } else {
            int i3 = opaqueCounter + 105;
            opaqueState = i3 % 128;
            double metres;
            sb.append("~");
            if (i3 % 2 != 0) {
                // Kilometres times 1000 gives metres, and the int cast below truncates: 0.4567 km
                // becomes 456.7 and prints as "~456m".
                metres = distanceTo * 1000.0d;
            } else {
                metres = distanceTo + 1000.0d;
            }
            sb.append(String.valueOf((int) metres));
            sb.append("m");
        }
        return sb.toString();
    }

    /**
     * Reports whether an app with the given package name is installed on the device.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = true;
        int i = opaqueCounter + 87;
        opaqueState = i % 128;
        // getApplicationInfo throws NameNotFoundException when no such package exists, and the
        // catch turns that into false.
        try {
            if (i % 2 != 0) {
                context.getPackageManager().getApplicationInfo(packageName, 0);
            } else {
                context.getPackageManager().getApplicationInfo(packageName, 1);
                installed = false;
            }
            return installed;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }
}
