package app.ui;

import java.util.Arrays;

/**
 * Array sizing and search for LongSparseMap.
 */
public final class ArrayUtils {
    /** Rounds a long array up to fill an allocation of a power of two bytes, less a 12-byte header. */
    public static int idealLongArraySize(int need) {
        int bytes = need * 8;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 8;
    }

    /** The key's index among the first size keys, or ~(its insertion point) when it is absent. */
    public static int binarySearch(long[] keys, int size, long key) {
        return Arrays.binarySearch(keys, 0, size, key);
    }
}
