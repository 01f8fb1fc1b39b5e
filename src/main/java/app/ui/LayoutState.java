package app.ui;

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

    public final boolean isPositionValid(RecyclerList.ItemState state) {
        // In pre-layout the bound is previousItemCount minus removedItemCount, so 10 previous
        // items with 3 removed allow positions 0–6. Otherwise the bound is itemCount. Negative
        // positions are never valid.
        return currentPosition >= 0 && currentPosition < (state.inPreLayout
                ? state.previousItemCount - state.removedItemCount : state.itemCount);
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
