/*
 * Works on the file whose path a reflective call on ctx returns, opening it with RandomAccessFile
 * and reaching nearly every class and method through reflection, with names built by decode.
 * checkApk moves to 22 bytes before the file length, checks the CRC of an 8-byte buffer filled
 * there, and reads an entry count and an offset. It then moves to that offset and walks that many
 * records, checking each record's CRC. It compares each record's stored offset against the offset
 * of the first accepted record. Each failed check returns its own code from 32 to 39, and any
 * exception yields a code derived from a stack-trace line number.
 */
package app.ui;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

public final class ApkCrcChecker {
    /**
     * Supplies the byte arguments that checkApk passes to decode, and is also the difference table
     * decode walks, so changing any element changes every name built from it.
     */
    private static final byte[] encoded = new byte[]{82, -76, 80, 30, 4, -26, 16, 46, -64, -11, 60, -41, -20, -18, 5, -16, -3, 39, -39, -5, -7, -19, -5, 40, -40, -8, 2, 8, -1, -8, 22, -42, -11, -3, -20, 31, -22, -7, -13, 5, -11, -3, 29, -49, 6, -6, 16, -22, -24, 7, 9, -5, -11, 3, -3, -12, 41, -60, 0, 10, -19, 8, -1, -8, 12, -26, -12, -8, -7, 8, -1, -8, 25, -52, 4, -5, -18, -18, 5, -19, -2, 1, 0, 49, -58, -17, -4, -11, 10, -14, -11, 65, -26, -49, -4, -11, 10, -24, -1, 2, -14, 2, -18, 7};
    /**
     * 207 & 0x179 is 73, the index checkApk passes when it builds its first class name.
     */
    private static int classSeed = 207;
    /**
     * Changed on each decode call but never written into the decoded text, so these counters do
     * not alter what decode returns.
     */
    private static int decodeCounter = 1;
    private static int decodeState = 0;

    public static int checkApk(Context ctx) {
        RandomAccessFile raf = null;
        try {
            // The path is the String returned by a no-argument method invoked on ctx; a result of
            // another type throws ClassCastException, which the catch below turns into a code.
            String apkPath = (String) Class.forName(decode((byte) (classSeed & 0x179), (byte) (-encoded[13]), (byte) encoded[81])).getMethod(decode((byte) encoded[42], (byte) encoded[64], (byte) encoded[44]), new Class[0]).invoke(ctx, new Object[0]);
            raf = new RandomAccessFile(apkPath, decode((byte) 57, (byte) encoded[81], (byte) (encoded[81] | 22)));
            // The class name is rebuilt from the same three arguments at every step, and each
            // method found is invoked on raf.
            long fileLen = ((Long) Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) 95, (byte) encoded[49], (byte) (-encoded[13])), new Class[0]).invoke(raf, new Object[0])).longValue();
            // The argument is fileLen - 22 as a long, so a file shorter than 22 bytes gives a
            // negative value.
            Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) encoded[7], (byte) encoded[58], (byte) (-encoded[12])), new Class[]{Long.TYPE}).invoke(raf, new Object[]{Long.valueOf(fileLen - 22)});
            CRC32 crc = new CRC32();
            byte[] buf4 = new byte[8];
            // The third argument reduces to encoded[81] | 14, because (x ^ 14) | (x & 14) keeps
            // every bit of x plus the bits of 14.
            Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) encoded[91], (byte) encoded[81], (byte) ((encoded[81] ^ 14) | (encoded[81] & 14))), new Class[]{byte[].class}).invoke(raf, new Object[]{buf4});
            crc.update(buf4);
            // Only the low 32 bits of the CRC are compared, and any other value ends the check
            // with 35.
            if (((int) crc.getValue()) != -1450874561) {
                return 35;
            }
            // Short.reverseBytes swaps the two bytes, so 0x0300 becomes 3; a result with the top
            // bit set is negative and makes the loop return 34 at once.
            int entryCount = Short.reverseBytes(((Short) Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) 57, (byte) encoded[81], (byte) ((encoded[81] ^ 14) | (encoded[81] & 14))), new Class[0]).invoke(raf, new Object[0])).shortValue());
            Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) encoded[83], (byte) encoded[58], (byte) ((encoded[58] ^ 15) | (encoded[58] & 15))), new Class[]{Integer.TYPE}).invoke(raf, new Object[]{6});
            // ((e ^ 1) + ((e & 1) << 1)) equals e + 1, masked to 0..255; the byte-swapped int is
            // sign-extended to long.
            long cdOffset = Integer.reverseBytes(((Integer) Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) (((encoded[30] ^ 1) + ((encoded[30] & 1) << 1)) & 255), (byte) encoded[81], (byte) (-encoded[85])), new Class[0]).invoke(raf, new Object[0])).intValue());
            Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) encoded[7], (byte) encoded[58], (byte) (-encoded[12])), new Class[]{Long.TYPE}).invoke(raf, new Object[]{Long.valueOf(cdOffset)});
            // -1 means no record has yet passed the first-record name check.
            long normalHash = -1;
            while (true) {
                // entryCount + 11, then adding ~11 (0xfffffff4) takes off 12: for entryCount 3
                // this gives 14, then 2.
                int entryCountSum = (entryCount ^ 11) + ((entryCount & 11) << 1);
                // entryCount - 1
                int entryCount2 = (entryCountSum | 0xfffffff4) + (entryCountSum & ~11);
                if (entryCount <= 0) {
                    return 34;
                }
                // buf4 is refilled and the CRC is reset, so the comparison below covers only this
                // record's 8 bytes.
                Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) encoded[91], (byte) encoded[81], (byte) ((encoded[81] ^ 14) | (encoded[81] & 14))), new Class[]{byte[].class}).invoke(raf, new Object[]{buf4});
                crc.reset();
                crc.update(buf4);
                if (((int) crc.getValue()) == 1388741895) {
                    Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) encoded[83], (byte) encoded[58], (byte) ((encoded[58] ^ 15) | (encoded[58] & 15))), new Class[]{Integer.TYPE}).invoke(raf, new Object[]{20});
                    // A swapped length with its top bit set is negative, so new byte[nameLen]
                    // throws and the catch block returns a line-based code.
                    int nameLen = Short.reverseBytes(((Short) Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) 57, (byte) encoded[81], (byte) ((encoded[81] ^ 14) | (encoded[81] & 14))), new Class[0]).invoke(raf, new Object[0])).shortValue());
                    byte[] nameBuf = new byte[nameLen];
                    Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) encoded[83], (byte) encoded[58], (byte) (encoded[58] | 15)), new Class[]{Integer.TYPE}).invoke(raf, new Object[]{12});
                    // The first argument equals the one used for cdOffset, since ((e | 1) << 1) -
                    // (e ^ 1) is also e + 1.
                    long offset = Integer.reverseBytes(((Integer) Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) (((((encoded[30] | 1) << 1) - (encoded[30] ^ 1)) & 255)), (byte) encoded[81], (byte) (-encoded[85])), new Class[0]).invoke(raf, new Object[0])).intValue());
                    Class.forName(decode((byte) encoded[58], (byte) encoded[50], (byte) encoded[58])).getMethod(decode((byte) encoded[91], (byte) encoded[81], (byte) ((encoded[81] ^ 14) | (encoded[81] & 14))), new Class[]{byte[].class}).invoke(raf, new Object[]{nameBuf});
                    // crc was not reset after the 8-byte check, so nameHash covers those 8 bytes
                    // followed by the name.
                    crc.update(nameBuf);
                    long nameHash = crc.getValue();
                    // The first record must match one hash, and its offset, cast to int and back,
                    // becomes the reference; if that offset is negative, normalHash stays negative
                    // and the next record is again treated as the first.
                    if (normalHash < 0) {
                        if (nameHash != 3286905046L) {
                            return 33;
                        }
                        normalHash = (long) ((int) offset);
                    } else if (nameHash == 2305745111L || nameHash == 4254087999L || nameHash == 3845907709L) {
                        if (offset < normalHash) {
                            return 39;
                        }
                    } else if (offset < 0) {
                        return 36;
                    } else {
                        if (offset > normalHash) {
                            return 37;
                        }
                    }
                    entryCount = entryCount2;
                } else {
                    return 32;
                }
            }
        } catch (Throwable th) {
            // a failed reflective call is reported by the exception it wraps
            Throwable error = th.getCause() != null ? th.getCause() : th;
            StackTraceElement[] stackTrace = error.getStackTrace();
            int lineNumber = (stackTrace != null && stackTrace.length > 0) ? error.getStackTrace()[0].getLineNumber() : 0;
            // ((l | 8) << 1) - (8 ^ l) equals l + 8, and the next line is sum ^ 0x22; with no
            // stack frames the line number is 0, which gives 8 and then 42.
            int sum = ((lineNumber | 8) << 1) - (8 ^ lineNumber);
            return sum & ~0x22 | ~sum & 0x22;
        } finally {
            // Closing in finally covers every return, and a failed close is ignored so it cannot
            // replace the code already chosen.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException closeError) {
                }
            }
        }
    }

    /**
     * Builds 24 - size chars: the first is 115 - base, and each later one is the previous minus
     * table[pos] minus 5, with pos starting at index + 4. Each value is truncated to a byte, and
     * new String(out, 0) turns each byte into a char whose high byte is zero.
     */
    private static String decode(int index, int base, int size) {
        decodeCounter = (decodeState + 51) % 128;
        int parity = (decodeState + 51) % 2;
        int pos = index + 4;
        int count = 24 - size;
        byte[] table = encoded;
        int value = 115 - base;
        byte[] out = new byte[count];
        int last = count - 1;
        int written = -1;
        boolean missing = table == null;
        if (missing) {
            int next = decodeCounter + 99;
            decodeState = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            value = (value - last) - 5;
            pos++;
            written = -1;
        }
        while (true) {
            written++;
            out[written] = (byte) value;
            if (written == last) {
                return new String(out, 0);
            }
            value = (value - table[pos]) - 5;
            pos++;
        }
    }
}
