package app.ui;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Coalesces consecutive inserts, removes or changes into single calls on the wrapped callback.
 * Moves pass straight through.
 */
public final class BatchingListUpdateCallback implements ListUpdateCallback {
    final ListUpdateCallback mWrapped;
    // 0 = none, 1 = insert, 2 = remove, 3 = change
    private int mType = 0;
    private int mLastEventPosition = -1;
    private int mLastEventCount = -1;
    private Object mLastEventPayload = null;

    /**
     * Creates a new batching list updates callback.
     * <p>
     * You must call {@link #dispatchLastEvent()} after the sequence of operations is done to flush
     * the list of pending operations.
     *
     * @param listUpdateCallback The ListUpdateCallback to wrap.
     */
    public BatchingListUpdateCallback(ListUpdateCallback listUpdateCallback) {
        mWrapped = listUpdateCallback;
    }

    /**
     * The batched operations that have not been dispatched yet are dispatched to the lower
     * {@link ListUpdateCallback}.
     * <p>
     * This method <b>must</b> be called after the sequence of operations is complete.
     */
    public void dispatchLastEvent() {
        // mType 0 means nothing is pending. Position and count keep stale values then, but they
        // are not read.
        if (mType == 0) {
            return;
        }
        switch (mType) {
            case 1:
                mWrapped.onInserted(mLastEventPosition, mLastEventCount);
                break;
            case 2:
                mWrapped.onRemoved(mLastEventPosition, mLastEventCount);
                break;
            case 3:
                mWrapped.onChanged(mLastEventPosition, mLastEventCount, mLastEventPayload);
                break;
        }
        // Clearing the payload stops the batcher from holding it after dispatch.
        mLastEventPayload = null;
        mType = 0;
    }

    @Override
    public void onInserted(int position, int count) {
        // Merges when the new insert starts inside the pending range or right after it. Pending 5
        // count 3 plus an insert at 8 count 2 gives 5 count 5.
        if (mType == 1 && position >= mLastEventPosition
                && position <= mLastEventPosition + mLastEventCount) {
            mLastEventCount += count;
            mLastEventPosition = Math.min(position, mLastEventPosition);
            return;
        }
        dispatchLastEvent();
        mLastEventPosition = position;
        mLastEventCount = count;
        mType = 1;
    }

    @Override
    public void onRemoved(int position, int count) {
        // Merges when the pending start lies within the new removal span. Removing 5 count 2, then
        // 3 count 2, gives 3 count 4.
        if (mType == 2 && mLastEventPosition >= position
                && mLastEventPosition <= position + count) {
            mLastEventCount += count;
            mLastEventPosition = position;
            return;
        }
        dispatchLastEvent();
        mLastEventPosition = position;
        mLastEventCount = count;
        mType = 2;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        dispatchLastEvent(); // moves are not merged
        mWrapped.onMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // Merges only touching or overlapping ranges whose payload is the same reference. 2 count
        // 3, then 4 count 3, gives 2 count 5.
        if (mType == 3 && !(position > mLastEventPosition + mLastEventCount
                || position + count < mLastEventPosition || mLastEventPayload != payload)) {
            // take potential overlap into account
            int previousEnd = mLastEventPosition + mLastEventCount;
            mLastEventPosition = Math.min(position, mLastEventPosition);
            mLastEventCount = Math.max(previousEnd, position + count) - mLastEventPosition;
            return;
        }
        dispatchLastEvent();
        mLastEventPosition = position;
        mLastEventCount = count;
        mLastEventPayload = payload;
        mType = 3;
    }
}
