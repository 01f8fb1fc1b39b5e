package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutState {
    public boolean recycle = true;
    public int available;
    public int currentPosition;
    public int itemDirection;
    public int layoutDirection;
    public int startLine = 0;
    public int endLine = 0;
    public boolean preLayout;
    public boolean infinite;

    public final boolean isPositionValid(RecyclerView.State state) {
        // State.getItemCount gives, in pre-layout, the previous count less the removed items, so
        // 10 previous items with 3 removed allow positions 0–6. Negative positions are never valid.
        return currentPosition >= 0 && currentPosition < state.getItemCount();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LayoutState{");
        sb.append("mAvailable=").append(available);
        sb.append(", mCurrentPosition=").append(currentPosition);
        sb.append(", mItemDirection=").append(itemDirection);
        sb.append(", mLayoutDirection=").append(layoutDirection);
        sb.append(", mStartLine=").append(startLine);
        sb.append(", mEndLine=").append(endLine);
        sb.append('}');
        return sb.toString();
    }
}
