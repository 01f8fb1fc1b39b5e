package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A holder for hidden views.
 */
public final class HiddenViewManager {
  public interface ViewCallback {
    void onViewHidden(final View view);
    void attachViewToParent(final View view, final int offset, ViewGroup.LayoutParams layoutParams);
    void detachViewAt(final int offset);
    void removeViewAt(final int offset);
    void removeAllViews();
    void removeView(final View view);
    int getChildCount();
    View getChildAt(final int offset);
    int indexOfChild(final View view);
    RecyclerView.ViewHolder getChildViewHolder(final View view);
    void attachViewAt(View view, final int offset);
  }
  public final ViewCallback callback;
  public final List<View> hiddenViews;
  /**
   * One bit per raw child position of the callback, set when that child is hidden; bit i must
   * always describe child i.
   */
  final BitChunk bits;

  /**
   * Create a hidden view manager.
   * @param callback The per-view-callback-object.
   */
  HiddenViewManager(ViewCallback callback) {
    this.callback = callback;
    bits = new BitChunk();
    hiddenViews = new ArrayList<View>();
  }

  /**
   * Remove a view from the hidden list.
   * @param view the view to be removed from the list
   */
  final boolean unhideView(View view) {
    // Only the list entry goes here; the caller keeps the bits in step.
    if (hiddenViews.remove(view)) {
      callback.removeView(view);
      return true;
    } else {
      return false;
    }
  }
  /**
   * Attach a view to this holder.
   * @param view Hidden view to be attached.
   * @param offset index of view to be attached, -1 for last
   * @param hidden whether the view is hidden
   */
  final void addView(View view, int offset, boolean hidden) {
    // A negative offset appends after all raw children; otherwise a visible index is mapped to a
    // raw position. The bit is inserted before attaching so bits and children shift together.
    final int adjustedOffset = offset < 0 ?
            callback.getChildCount() : offsetOf(offset);
    bits.insertBit(adjustedOffset, hidden);
    if (hidden) {
      hiddenViews.add(view);
      callback.onViewHidden(view);
    }
    callback.attachViewAt(view, adjustedOffset);
  }

  /**
   * Maps an index among the visible children to the raw child offset, or -1.
   */
  final int offsetOf(int index) {
    // Example: with only child 1 hidden, index 1 gives i=1, countBefore=0, diff=0; bit 1 is set,
    // so i moves to 2 and 2 is returned.
    if (index < 0) {
      return -1;
    }
    final int limit = callback.getChildCount();
    int diff;
    for (int i = index; i < limit; i += diff) {
      // i minus the hidden children before it is the visible count up to i; the loop jumps ahead
      // by the shortfall. Returns -1 when index is past the last visible child.
      diff = index - (i - bits.countBefore(i));
      if (diff == 0) {
        while (bits.getBit(i)) {
          i++;
        }
        return i;
      }
    }
    return -1;
  }
  /**
   * Add a view with parameters to the hidden holder.
   * @param view Hidden view that is being attached.
   * @param offset index of view to be attached, -1 for last
   * @param layoutParams The layout parameter for the view
   * @param includeHiddenViews whether the view is hidden
   */
  final void addViewWithParams(View view, int offset, ViewGroup.LayoutParams layoutParams, boolean includeHiddenViews) {
    final int adjustedOffset = offset < 0 ?
            callback.getChildCount() : offsetOf(offset);
    bits.insertBit(adjustedOffset, includeHiddenViews);
    if (includeHiddenViews) {
      hiddenViews.add(view);
      callback.onViewHidden(view);
    }
    callback.attachViewToParent(view, adjustedOffset, layoutParams);
  }

  /**
   * Detach the view at the given offset.
   * @param offset The offset of the view to be detached.
   */
  final void detachFromOffset(int offset) {
    // offset is a visible index, not a raw position.
    final int adjustedOffset = offsetOf(offset);
    bits.removeBit(adjustedOffset);
    callback.detachViewAt(adjustedOffset);
  }

  /**
   * Find the index of the view.
   * @param view the view to find the index of.
   */
  final int indexOfView(View view) {
    final int index = callback.indexOfChild(view);
    if (index == -1) {
      return -1;
    }
    // A hidden child has no visible index.
    if(bits.getBit(index)) {
      return -1;
    }
    // Example: raw index 3 with one hidden child before it gives visible index 2.
    return index - bits.countBefore(index);
  }

  /**
   * Check if the view is a hidden view.
   * @param child the view.
   */
  final boolean isHidden(View child) {
    return hiddenViews.contains(child);
  }
  
  /**
   * Print out the bits of the hidden views.
   */
  @Override
  public final String toString() {
    return bits.toString() + ", hidden list:" + hiddenViews.size();
  }

  /**
   * Remove the view if it is hidden; returns false if it is a visible child.
   * @param view The view to be removed.
   */
  final boolean hideView(View view) {
      // Unattached: only drops the list entry and returns true. Attached and visible: untouched,
      // false. Attached and hidden: bit, list entry and child all go.
      int index = callback.indexOfChild(view);
      if(index == -1) {
          unhideView(view);
          return true;
      } else if (!bits.getBit(index)) {
          return false;

      } else {
          bits.removeBit(index);
          callback.removeViewAt(index);
          unhideView(view);
          return true;
      }
  }
  /**
   * {@link BitChunk} provides an infinite precision bitset.
   */
  static final class BitChunk {
    /**
     * Chunk k holds bits 64k to 64k+63; further chunks are linked through next.
     */
    long bits = 0;

    BitChunk next;

    final void setBit(int index) {
      BitChunk chunk = this;
      while (index >= Long.SIZE) {
        if (chunk.next == null) {
          chunk.next = new BitChunk();
        }
        chunk = chunk.next;
        index -= Long.SIZE;
      }
      chunk.bits |= 1L << index;
    }

    final void clearBit(int index) {
      BitChunk chunk = this;
      while (index >= Long.SIZE) {
        // A missing chunk already reads as zero, so nothing is allocated.
        chunk = chunk.next;
        if (chunk == null) {
          return;
        }
        index -= Long.SIZE;
      }
      chunk.bits &= ~(1L << index);
    }

    final boolean getBit(int index) {
      BitChunk chunk = this;
      // Reading past the end allocates empty chunks, growing the chain.
      while (index >= Long.SIZE) {
        if (chunk.next == null) {
          chunk.next = new BitChunk();
        }
        chunk = chunk.next;
        index -= Long.SIZE;
      }
      return (chunk.bits & (1L << index)) != 0;
    }

    final void insertBit(int index, boolean value) {
      BitChunk chunk = this;

      while (index >= Long.SIZE) {
        if (chunk.next == null) {
          chunk.next = new BitChunk();
        }
        chunk = chunk.next;
        index -= Long.SIZE;
      }
      // Bit 63 is saved before the shift because it moves into bit 0 of the next chunk.
      final boolean lastBit = (chunk.bits & (1L << 63)) != 0;
      // Example: index 3 gives mask 0b111; bits 0 to 2 stay and the higher bits move up one,
      // freeing bit 3.
      long mask = (1L << index) - 1;
      final long lastStageValue = chunk.bits & mask;
      chunk.bits = ((chunk.bits & ~mask) << 1) | lastStageValue;
      if (value) {
        chunk.setBit(index);
      } else {
        chunk.clearBit(index);
      }
      // The shift goes on down the chain whenever a next chunk exists, even when the carried bit
      // is 0.
      if (lastBit || chunk.next != null) {
        if (chunk.next == null) {
          chunk.next = new BitChunk();
        }
        chunk.next.insertBit(0, lastBit);
      }
    }

    final boolean removeBit(int index) {
      BitChunk chunk = this;
      while (index >= Long.SIZE) {
        if (chunk.next == null) {
          chunk.next = new BitChunk();
        }
        chunk = chunk.next;
        index -= Long.SIZE;
      }
      final long presentPositionMask = 1L << index;
      final boolean removedBitValue = (chunk.bits & presentPositionMask) != 0;
      // Clearing first makes the rotation bring a 0 into bit 63 and keeps bit index-1 from being
      // overwritten.
      chunk.bits &= ~presentPositionMask;
      final long lastStageValue = chunk.bits & (presentPositionMask - 1);
      final long prevStageValue = chunk.bits & ~(presentPositionMask - 1);
      chunk.bits = lastStageValue | Long.rotateRight(prevStageValue, 1);
      if (chunk.next != null) {
        // Bit 0 of the next chunk moves down into this chunk's bit 63.
        if (chunk.next.getBit(0)) {
          chunk.setBit(Long.SIZE - 1);
        }
        chunk.next.removeBit(0);
      }
      return removedBitValue;
    }

    /**
     * Counts set bits strictly below index, e.g. bits 0b1011 with index 2 gives 2. The separate
     * branch for index 64 or more is needed because Java masks shift counts to six bits, so 1L <<
     * 64 equals 1.
     */
    final int countBefore(int index) {
      if (next == null) {
        if (index >= Long.SIZE) {
          return Long.bitCount(bits);
        } else {
          return Long.bitCount(bits & ((1L << index) - 1));
        }
      } else {
        if (index < Long.SIZE) {
          return Long.bitCount(bits & ((1L << index) - 1));
        } else {
          return next.countBefore(index - Long.SIZE) + Long.bitCount(bits);
        }
      }
    }

    @Override
    public final String toString() {
      // Higher chunks print first, separated by "xx".
      return next == null ? Long.toBinaryString(bits) : next.toString() + "xx" + Long.toBinaryString(bits);
    }
  }
}
