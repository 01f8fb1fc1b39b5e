/*
 * Two separate pieces share this class. Static helpers build a selected/pressed ColorStateList
 * from a base colour. Each instance is one node of a circular doubly linked list of byte buffers
 * whose readable bytes lie between pos and limit. writeTo moves bytes between nodes and compacts
 * the sink when the bytes do not fit after its limit. pop unlinks a node. The owner and shared
 * flags decide whether a node's array may be written or compacted.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

import javax.annotation.Nullable;

public final class BufferSegment {
    /**
     * Evaluated once when the class loads; on API 21 and later the short two-entry list is built
     * and each colour has its alpha doubled.
     */
    private static boolean isLollipopOrHigher = (Build.VERSION.SDK_INT >= 21);
    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    private static final int[] HOVERED_FOCUSED_STATE = {android.R.attr.state_hovered, android.R.attr.state_focused};
    private static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    private static final int[] HOVERED_STATE = {android.R.attr.state_hovered};
    private static final int[] SELECTED_PRESSED_STATE = {android.R.attr.state_selected, android.R.attr.state_pressed};
    private static final int[] SELECTED_HOVERED_FOCUSED_STATE = {android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};
    private static final int[] SELECTED_FOCUSED_STATE = {android.R.attr.state_selected, android.R.attr.state_focused};
    private static final int[] SELECTED_HOVERED_STATE = {android.R.attr.state_selected, android.R.attr.state_hovered};
    private static final int[] SELECTED_STATE = {android.R.attr.state_selected};
    public BufferSegment previous;
    public BufferSegment next;
    /**
     * The array passed to the constructor is stored as given, not copied, so several segments can
     * refer to the same bytes.
     */
    public final byte[] data;
    public boolean owner;
    public boolean shared;
    public int pos;
    public int limit;

    public static ColorStateList createStateList(ColorStateList baseColor) {
        int[][] states;
        int[] colors;
        // StateSet.NOTHING matches every state, so any state other than selected gets the pressed
        // colour.
        if (isLollipopOrHigher) {
            states = new int[2][];
            colors = new int[2];
            states[0] = SELECTED_STATE;
            colors[0] = getColorForState(baseColor, SELECTED_PRESSED_STATE);
            states[1] = StateSet.NOTHING;
            colors[1] = getColorForState(baseColor, PRESSED_STATE);
        } else {
            // Entries are matched first to last, so combined states must come before
            // SELECTED_STATE and PRESSED_STATE, with NOTHING last as the catch-all.
            states = new int[10][];
            colors = new int[10];
            states[0] = SELECTED_PRESSED_STATE;
            colors[0] = getColorForState(baseColor, states[0]);
            states[1] = SELECTED_HOVERED_FOCUSED_STATE;
            colors[1] = getColorForState(baseColor, states[1]);
            states[2] = SELECTED_FOCUSED_STATE;
            colors[2] = getColorForState(baseColor, states[2]);
            states[3] = SELECTED_HOVERED_STATE;
            colors[3] = getColorForState(baseColor, states[3]);
            states[4] = SELECTED_STATE;
            // Selected alone and the final catch-all are 0, fully transparent, so colour shows
            // only when pressed, hovered or focused.
            colors[4] = 0;
            states[5] = PRESSED_STATE;
            colors[5] = getColorForState(baseColor, states[5]);
            states[6] = HOVERED_FOCUSED_STATE;
            colors[6] = getColorForState(baseColor, states[6]);
            states[7] = FOCUSED_STATE;
            colors[7] = getColorForState(baseColor, states[7]);
            states[8] = HOVERED_STATE;
            colors[8] = getColorForState(baseColor, states[8]);
            states[9] = StateSet.NOTHING;
            colors[9] = 0;
        }
        return new ColorStateList(states, colors);
    }

    private static int getColorForState(ColorStateList baseColor, int[] state) {
        // A null base gives 0 for every state.
        int color = baseColor != null ? baseColor.getColorForState(state, baseColor.getDefaultColor()) : 0;
        if (!isLollipopOrHigher) {
            return color;
        }
        int alpha = Color.alpha(color);
        // Alpha is doubled and capped while the RGB bits are kept: alpha 100 becomes 200, and
        // alpha 200 becomes 255.
        int alpha2 = Math.min((int) (((float) alpha) * 2.0f), 255);
        if (alpha2 >= 0 && alpha2 <= 255) {
            return (alpha2 << 24) | (0xFFFFFF & color);
        }
        throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }

    public BufferSegment() {
        // A new segment owns its 8192-byte array and shares it with no other segment, so it may
        // receive bytes and be compacted.
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public BufferSegment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * The clone gives the copy its own array, so the copy may be written even when this segment's
     * array is shared.
     */
    public final BufferSegment unsharedCopy() {
        return new BufferSegment(this.data.clone(), this.pos, this.limit, false, true);
    }

    @Nullable
    public final BufferSegment pop() {
        // Returns the following segment, or null when this node was alone, that is, when next
        // points to itself. The neighbours are linked to each other before this node's links are
        // cleared.
        BufferSegment result = this.next;
        if (this.next == this) {
            result = null;
        }
        this.previous.next = this.next;
        this.next.previous = this.previous;
        this.next = null;
        this.previous = null;
        return result;
    }

    public final void writeTo(BufferSegment sink, int byteCount) {
        // A segment that does not own its array may not receive bytes.
        if (!sink.owner) {
            throw new IllegalArgumentException();
        }
        // If the bytes do not fit after limit, the unread bytes slide down to index 0. This is
        // allowed only on an unshared array and only if the total still fits. For example, pos
        // 5000, limit 8000 and count 1000 give 9000 > 8192, but 9000 - 5000 = 4000 fits, so 3000
        // bytes move down and limit becomes 3000.
        if (sink.limit + byteCount > 8192) {
            if (sink.shared) {
                throw new IllegalArgumentException();
            } else if ((sink.limit + byteCount) - sink.pos > 8192) {
                throw new IllegalArgumentException();
            } else {
                System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
                sink.limit -= sink.pos;
                sink.pos = 0;
            }
        }
        // The caller must pass a byteCount of at most limit - pos. The bytes are consumed from
        // this segment by advancing its pos.
        System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        this.pos += byteCount;
    }
}
