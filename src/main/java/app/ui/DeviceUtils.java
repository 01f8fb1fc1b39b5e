package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identification helpers that derive keys from the telephony ids and
 * the ANDROID_ID.
 */
public final class DeviceUtils {
    /**
     * These two counters only feed each other; no value returned by this class depends on them.
     */
    private static int sequenceA = 1;
    private static int sequenceB = 0;

    /**
     * Joins the device id, the separator and the subscriber id. Returns an
     * empty string without READ_PHONE_STATE, without a device id, or on error.
     */
    private static String readPhoneIdentifier(Context context, String separator) {
        final String subscriberId;
        final String deviceId;

        int step = sequenceA + 41;
        sequenceB = step % 128;

        try {
            // Any result other than granted counts as not granted and yields the empty string.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                step = sequenceB + 43;
                sequenceA = step % 128;
                return "";
            }
            step = sequenceA + 25;
            sequenceB = step % 128;
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null subscriber id is concatenated as the text "null".
            subscriberId = tManager.getSubscriberId();
            deviceId = tManager.getDeviceId();

            // A null or empty device id falls through to the empty string, which hashToNumericId
            // turns into an empty key.
            if (deviceId != null && !deviceId.isEmpty()) {
                return deviceId + separator + subscriberId;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }

        step = sequenceB + 29;
        sequenceA = step % 128;
        return "";
    }

    /**
     * Joins the ANDROID_ID, the separator and the encoded digest of the
     * ANDROID_ID.
     */
    public static String getAndroidIdentifier(Context context, String separator) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String output = androidId + separator + AppUtils.bytesToHex(SecureKeyHelper.sha512(androidId));

        int step = sequenceA + 101;
        sequenceB = step % 128;
        return output;
    }

    /**
     * Returns a numeric key derived from the phone's device and subscriber
     * ids, joined by a colon when {@code useSeparator} is set.
     */
    public static String getDeviceKey(Context context, Boolean useSeparator) {
        final String composed;
        int step;

        // useSeparator is a Boolean, so null throws NullPointerException on unboxing.
        if (useSeparator) {
            step = sequenceB + 13;
            sequenceA = step % 128;
            composed = readPhoneIdentifier(context, ":");
        } else {
            step = sequenceB + 47;
            sequenceA = step % 128;
            composed = readPhoneIdentifier(context, "");
        }

        // Without the permission or a device id, composed is empty, so the key is empty too.
        String key = hashToNumericId(composed);
        step = sequenceA + 79;
        sequenceB = step % 128;
        return key;
    }

    /**
     * Returns a numeric key derived from the ANDROID_ID composite, joined by
     * a colon when {@code useSeparator} is set.
     */
    public static String getDeviceKeyWithSeparator(Context context, Boolean useSeparator) {
        int step = sequenceA + 41;
        sequenceB = step % 128;

        // A null useSeparator throws NullPointerException on unboxing here as well.
        if (useSeparator) {
            step = sequenceA + 45;
            sequenceB = step % 128;
            return hashToNumericId(getAndroidIdentifier(context, ":"));
        }

        step = sequenceA + 93;
        sequenceB = step % 128;
        return hashToNumericId(getAndroidIdentifier(context, ""));
    }

    /**
     * Digests an identifier and packs five of its bytes between a 0x80 prefix
     * and a 0x08 suffix into a decimal string. The same input always yields
     * the same output. Returns the empty string if the device id is empty.
     */
    public static String hashToNumericId(String deviceId) {
        int step = sequenceB + 73;
        sequenceA = step % 128;
        // A null argument throws here; an empty one returns before any hashing.
        if (deviceId.isEmpty()) {
            return "";
        }

        byte[] hash = new Md5Digest().digestString(deviceId);
        for (int i = 0; i < hash.length; ++i) {
            step = sequenceB + 125;
            sequenceA = step % 128;
            // No packed byte can be zero: zeros become 1, so after the sign fix each byte is in
            // 1–255.
            if (hash[i] == 0) {
                hash[i] = 1;
                step = sequenceA + 57;
                sequenceB = step % 128;
            }
        }
        // Starting from 0x80, five shifted-in bytes and the final 0x08 fill 56 bits, so the long
        // never overflows and stays positive. For example, bytes 6–10 all 0x01 give
        // 0x80010101010108 = 36029900842402056. Every key has 17 digits.
        long suffix = 128;
        for (int i = 6; i < 11; ++i) {
            boolean nonNegative = (hash[i] >= 0);

            int b;
            if (nonNegative) {
                b = hash[i];
            } else {
                // Java bytes are signed; adding 256 maps -128..-1 to 128..255.
                b = hash[i] + 256;
            }
            // Unsigned integer representation
            suffix = (suffix << 8) + b;
        }
        // Add marker for end
        suffix = (suffix << 8) + 8;
        return Long.toString(suffix);
    }

    /**
     * Raw 7-byte form of the key returned by
     * {@link #getDeviceKeyWithSeparator} without a separator.
     */
    public static byte[] getDeviceKeyBytes(Context context) {
        byte[] hash = new Md5Digest().digestString(getAndroidIdentifier(context, ""));
        int step = sequenceB + 59;
        sequenceA = step % 128;
        for (int i = 0; i < hash.length; ++i) {
            if (hash[i] == 0) {
                step = sequenceB + 93;
                sequenceA = step % 128;

                hash[i] = 1;
            }
        }

        // Create 7-byte array combining hash bytes 6 to 10 with a 1 byte
        // header and footer
        byte[] result = new byte[7];
        // Same layout as hashToNumericId: byte 0 is 0x80 (-128), bytes 1–5 are hash bytes 6–10,
        // and byte 6 is 0x08.
        System.arraycopy(hash, 6, result, 1, 5);
        result[0] = -128;
        result[6] = 8;
        AppUtils.bytesToHex(result);
        step = sequenceB + 55;
        sequenceA = step % 128;

        return result;
    }

    /**
     * Returns the subscriber id encrypted with the app key. Returns "N/A"
     * without READ_PHONE_STATE or on error.
     */
    public static String getSubscriberIdHash(Context context) {
        int step = sequenceB + 13;
        sequenceA = step % 128;

        TelephonyManager tManager = null;
        try {
            tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The telephony manager is fetched before the check, so a failure there also returns
            // "N/A".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                return CipherUtils.encrypt("CIPHER_KEY_PLACEHOLDER", tManager.getSubscriberId());
            }

        } catch (final Exception e) {
            e.printStackTrace();
            return "N/A";
        }

        step = sequenceB + 21;
        sequenceA = step % 128;

        return "N/A";
    }

    /**
     * Returns the ANDROID_ID composite encrypted with the app key. Returns
     * "N/A" when the READ_PHONE_STATE grant is missing or on error.
     */
    public static String getEncryptedSubscriberId(Context context) {
        int step = sequenceB + 31;
        sequenceA = step % 128;

        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "N/A";
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return "N/A";
        }

        step = sequenceB + 95;
        sequenceA = step % 128;
        try {
            // Encrypts the ANDROID_ID composite with no separator, the same string that
            // getDeviceKeyWithSeparator(context, false) hashes. A failure while encrypting also
            // gives "N/A".
            return CipherUtils.encrypt("CIPHER_KEY_PLACEHOLDER", DeviceUtils.getAndroidIdentifier(context, ""));
        } catch (final Exception e) {
            e.printStackTrace();
            return "N/A";
        }
    }

}
