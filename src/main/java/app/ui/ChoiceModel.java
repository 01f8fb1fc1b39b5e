package app.ui;

import android.graphics.drawable.Drawable;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The drawer's entries, and the runnable that screens post to show or hide their pull-to-refresh
 * spinner.
 */
public final class ChoiceModel {
    private ChoiceModel() {
    }

    /** A drawer entry: type 0 is a title row, type 1 an icon row that opens a screen. */
    public static final class Choice {
        public final String title;
        public final int itemId;
        public final Drawable icon;
        public final int type;

        public Choice(String title, int itemId, Drawable icon, int type) {
            this.title = title;
            this.itemId = itemId;
            this.icon = icon;
            this.type = type;
        }
    }

    /** Sets a SwipeRefreshLayout's spinner on or off. */
    public static final class RefreshRunnable implements Runnable {
        private final SwipeRefreshLayout layout;
        private final boolean refreshing;

        public RefreshRunnable(SwipeRefreshLayout layout, boolean refreshing) {
            this.layout = layout;
            this.refreshing = refreshing;
        }

        @Override
        public void run() {
            layout.setRefreshing(refreshing);
        }
    }
}
