package app.ui;

/**
 * Maps long keys to objects. Keys are kept in ascending order in an array and
 * are looked up with a binary search. Values marked as {@link #DELETED} are
 * compacted by {@link #gc()}.
 */
public final class LongSparseMap<E> implements Cloneable {
    /**
     * The marker is compared by identity and is distinct from null, so null can still be stored as
     * a real value.
     */
    public static final Object DELETED = new Object();
    /**
     * Whether some values are marked as DELETED and should be compacted.
     */
    public boolean garbage;
    /**
     * Creates a new LongSparseMap containing no mappings.
     */
    private LongSparseMap(byte b) {
        garbage = false;
        int i = ArrayUtils.idealLongArraySize(10);
        keys = new long[i];
        values = new Object[i];
    }

    public LongSparseMap() {
        this((byte) 0);
    }

    /**
     * Saves a copy of this LongSparseMap object.
     */
    public final LongSparseMap<E> copy() {
        try {
            //noinspection unchecked
            LongSparseMap<E> clone = (LongSparseMap<E>) super.clone();
            // Both arrays are copied so later puts on either map do not affect the other. The
            // stored values themselves are shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }
    /**
     * The number of items in this map.
     */
    public int size;
    /**
     * The keys of this map, in ascending order.
     */
    public long[] keys;
    /**
     * The values of this map; <code>values[i]</code> holds the value
     * for key <code>keys[i]</code>.
     */
    public Object[] values;

    /**
     * Returns the Object mapped from <code>name</code>, or the value
     * stored in <code>valueIfNoKey</code> if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public final E get(long name, E valueIfNoKey) {
        int i = ArrayUtils.binarySearch(keys, size, name);
        // A slot marked DELETED reads as absent.
        if (i < 0 || values[i] == DELETED) return valueIfNoKey;
        else return (E) values[i];
    }

    /**
     * Appends the specified key-Object mapping to the end of the
     * LongSparseMap. This is useful when building up an
     * LongSparseMap quickly, since it avoids the
     * cost of finding the right location in the array every time.
     * <p>However, if <code>name</code> is less than or equal to the last key in the array,
     * this method delegates to {@link #put(long, Object)}.
     */
    public final void append(long name, E value) {
        // The fast path is taken only for a key above the last one. An equal or smaller key goes
        // through put, which replaces or inserts and keeps keys strictly ascending.
        if (size != 0 && name <= keys[size - 1]) {
            put(name, value);
        } else {
            // Compaction runs only when the arrays are full, since it may free room and avoid
            // growing.
            if (garbage && size >= keys.length) {
                gc();
            }
            int pos = size;
            if (pos >= keys.length) {
                int n = ArrayUtils.idealLongArraySize(pos + 1);
                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
                keys = nkeys;
                values = nvalues;
            }
            keys[pos] = name;
            values[pos] = value;
            size = pos + 1;
        }
    }

    /**
     * keyAt and valueAt compact first so that an index refers to live entries only.
     */
    private long keyAt(int index) {
        if (garbage) gc();
        return keys[index];
    }

    /**
     * Adds a mapping from <code>name</code> to <code>value</code>, replacing
     * any previous mapping for that key.
     */
    public final void put(long name, E value) {
        int i = ArrayUtils.binarySearch(keys, size, name);
        if (i >= 0) {
            values[i] = value;
        } else {
            // A miss encodes the insertion point as ~i. For example, with keys {10, 20, 40},
            // putting 30 gives -3 and ~(-3) = 2.
            i = ~i;
            // A DELETED slot at the insertion point can be reused without shifting. Its old key is
            // above name and the previous key is below it, so order holds.
            if (i < size && values[i] == DELETED) {
                keys[i] = name;
                values[i] = value;
            } else {
                if (garbage && size >= keys.length) {
                    gc();
                    // Search again because indices may have changed.
                    i = ~ArrayUtils.binarySearch(keys, size, name);
                }
                if (size >= keys.length) {
                    int n = ArrayUtils.idealLongArraySize(size + 1);
                    long[] nkeys = new long[n];
                    Object[] nvalues = new Object[n];
                    System.arraycopy(keys, 0, nkeys, 0, keys.length);
                    System.arraycopy(values, 0, nvalues, 0, values.length);
                    keys = nkeys;
                    values = nvalues;
                }
                // Shift the tail one place right to open slot i.
                if (size - i != 0) {
                    System.arraycopy(keys, i, keys, i + 1, size - i);
                    System.arraycopy(values, i, values, i + 1, size - i);
                }
                keys[i] = name;
                values[i] = value;
                size++;
            }
        }
    }

    /**
     * Returns the value at index <code>keyIndex</code> in this map.
     */
    @SuppressWarnings("unchecked")
    private E valueAt(int keyIndex) {
        if (garbage) {
            gc();
        }
        return (E) values[keyIndex];
    }

    /**
     * Removes all key-value mappings from this LongSparseMap.
     */
    public final void clear() {
        int n = size;
        Object[] values = this.values;
        // Values are nulled so the map stops referencing them. Keys are left as they are, because
        // only size bounds the live range.
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        size = 0;
        garbage = false;
    }

    /**
     * Collapses all key-value pairs that have had their values marked as DELETED to conserve memory.
     */
    public final void gc() {
        int n = size;
        int o = 0;
        long[] keys = this.keys;
        Object[] values = this.values;
        // This is a stable compaction: o is the write index and live entries keep their ascending
        // order.
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // The vacated slot is cleared so the moved object is not referenced twice.
                    values[i] = null;
                }
                o++;
            }
        }
        garbage = false;
        this.size = o;
    }

    @Override
    public final String toString() {
        if (garbage) {
            gc();
        }
        final int count = size;
        if (!(count > 0)) return "{}";
        // The capacity is a guess of 28 chars per entry, for example 3 entries give 84.
        StringBuilder buffer = new StringBuilder(count * (7 * 4));
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            buffer.append((i > 0) ? ", " : "").append(keyAt(i)).append('=');
            E value = valueAt(i);
            // A map that contains itself is printed as a placeholder to avoid endless recursion.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        return buffer.append('}').toString();
    }
}
