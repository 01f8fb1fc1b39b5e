package app.ui;

/**
 * Formats a parking duration.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Minutes as hours and minutes, e.g. 90 gives "1 h 30 min". */
    public static String formatDuration(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + " min";
        }
        return rest == 0 ? hours + " h" : hours + " h " + rest + " min";
    }
}
