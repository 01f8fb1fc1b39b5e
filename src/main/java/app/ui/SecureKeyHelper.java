/*
 * Static helpers for RSA decryption, SHA-512 hashing and loading an RSA private key, plus a small
 * LIFO object pool. parsePrivateKey turns a Base64 PKCS#8 string into a PrivateKey. decrypt
 * Base64-decodes its input and hands the bytes to rsaDecrypt. rsaDecrypt uses the shared static
 * privateKey field with RSA and OAEP padding (SHA-1 and MGF1), so that field must be set before
 * any decryption. Failures in decoding or decryption are logged under a fixed tag and returned as
 * null rather than thrown.
 */
package app.ui;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Static helpers for RSA decryption, SHA-512 and key parsing.
 */
public final class SecureKeyHelper {

    /**
     * Fixed-capacity stack of 256 slots: release pushes onto the top and acquire pops the most
     * recent item, so reuse is last in, first out.
     */
    static final class ObjectPool<T> implements Pool<T> {
        /** Backing storage, holds at most 256 items */
        private final Object[] items = new Object[256];
        /**
         * Count of filled slots, from 0 to 256. Entries at index size and above are null.
         */
        private int size;
        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("unchecked")
        @Override
        public final T acquire() {
            if ((this.size > 0 ? 15 : 'B') != 'B') {
                int lastItemOffset = this.size - 1;
                T returnThis = (T) this.items[lastItemOffset];
                // Clearing the slot stops the pool from holding a reference to an item it has
                // handed out.
                this.items[lastItemOffset] = null;
                this.size--;
                return returnThis;
            }
            return null;
        }
        /**
         * {@inheritDoc}
         */
        @Override
        public final boolean release(T instance) {
            // Once 256 items are pooled, the instance is refused and the caller keeps it.
            if ((this.size < this.items.length ? 11 : 'E') == 'E') {
                return false;
            }
            this.items[this.size] = instance;
            this.size++;
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void releaseAll(T[] instances, int amount) {
            // amount is capped at the array length. Items beyond the free capacity are skipped
            // without notice: releasing 10 items into a pool holding 250 stores only the first 6.
            if (amount > instances.length) {
                amount = instances.length;
            }
            for (int i = 0; i < amount; i++) {
                T instance = instances[i];
                if ((this.size < this.items.length ? 'S' : 23) != 'S') {
                    continue;
                }
                this.items[this.size] = instance;
                this.size++;
            }
        }
    }
    interface Pool<T> {
        /**
         * Takes the most recently pooled item, or returns null if the pool is empty.
         */
        T acquire();

        /**
         * Puts the item back in the pool.
         *
         * @return <tt>true</tt> if the item was pooled. <tt>false</tt> if the pool is full.
         */
        boolean release(T poolable);

        /**
         * Puts multiple items in the pool, as far as there is room.
         */
        void releaseAll(T[] items, int amount);


    }

    /**
     * Log tag for the failure messages of decrypt and rsaDecrypt.
     */
    private static String tag = "ContentValues";

    public static String encodedKey;

    /**
     * Used by every rsaDecrypt call. parsePrivateKey returns its key without storing it here, so a
     * caller must assign this field before calling decrypt.
     */
    public static PrivateKey privateKey;

    public static byte[] decrypt(String data){
        int i = valueGraph + 81;
        startRoot = i % 128;
        int i1 = i % 2;
        byte[] returnThis;
        try {
            // Flag 2 is Base64.NO_WRAP. Malformed Base64 is caught below and yields null.
            returnThis = rsaDecrypt(Base64.decode(data, 2));
        } catch (Exception e) {

            Log.d(tag, "decryptSS: " + e.getMessage());
            return null;
        }
        int i2 = valueGraph + 61;
        startRoot = i2 % 128;
        if (i2 % 2 != 0) {
            return returnThis;
        }
        Object[] objects = null;
        int length = objects.length;
        return returnThis;
    }

    private static byte[] rsaDecrypt(byte[] data){
        int i = startRoot + 63;
        valueGraph = i % 128;
        byte[] returnThis = null;
        try {
            Cipher workCipher;
            if (i % 2 != 0) {
                // Any failure in getInstance, init (such as a key that does not fit) or doFinal is
                // logged and returns null.
                workCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                workCipher.init(Cipher.DECRYPT_MODE, privateKey);
            } else {
                workCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                workCipher.init(Cipher.DECRYPT_MODE, privateKey);
            }

            returnThis = workCipher.doFinal(data);
        } catch (Exception e) {
            Log.d(tag, "RSADecrypt: " + e.getMessage());
            return null;
        }
        int i2 = valueGraph + 97;
        startRoot = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 42 / 0;
        }
        return returnThis;
    }

    public static byte[] sha512(String input){

        MessageDigest messageDigest = null;
        int i = startRoot + 69;
        valueGraph = i % 128;
        if (!(i % 2 != 0)) {
            try {
                messageDigest = MessageDigest.getInstance("SHA-512");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            try {
                messageDigest = MessageDigest.getInstance("SHA-512");
                int i1 = 44 / 0;
            } catch (NoSuchAlgorithmException e2) {
                e2.printStackTrace();
            }
        }
        // Hashes the UTF-8 bytes of input, giving a 64-byte digest.
        byte[] digest = messageDigest.digest(input.getBytes(StandardCharsets.UTF_8));
        int i2 = valueGraph + 115;
        startRoot = i2 % 128;
        if ((i2 % 2 == 0 ? 3 : '%') != 3) {
            return digest;
        }
        Object obj = null;
        obj.hashCode();
        return digest;
    }

    public static PrivateKey parsePrivateKey(String data){
        // Expects unwrapped Base64 of a PKCS#8 key. Bad Base64 throws IllegalArgumentException to
        // the caller, unlike a bad key spec.
        byte[] decoded = Base64.decode(data, 2);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decoded);
        KeyFactory keyFactory = null;
        PrivateKey privateKey = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // An invalid key spec is printed and leaves the returned key null.
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        valueGraph = (startRoot + 1) % 128;
        return privateKey;
    }

    /**
     * All members are static, so an instance carries no state.
     */
    public SecureKeyHelper(){
    }
    private static int startRoot = 1;
    private static int valueGraph = 0;
}
