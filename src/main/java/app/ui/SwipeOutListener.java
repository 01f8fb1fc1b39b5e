/*
 * Closes the HelpActivity it was built with when the SwipeViewPager reports a swipe-out.
 */
package app.ui;

final class SwipeOutListener implements SwipeViewPager.OnSwipeOutListener {
    private HelpActivity activity;
    private static int freedomLevel = 1;
    private static int swipeState;

    SwipeOutListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwipeOut() {
        int freedomLevel2 = freedomLevel + 111;
        swipeState = freedomLevel2 % 128;
        int freedomLevel3 = freedomLevel2 % 2;
        // Finishing ends the help screen just as the Skip and Done buttons do.
        this.activity.finish();
        int freedomLevel4 = freedomLevel + 63;
        swipeState = freedomLevel4 % 128;
        if (freedomLevel4 % 2 != 0) {
            ((SwipeOutListener) null).superHashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
