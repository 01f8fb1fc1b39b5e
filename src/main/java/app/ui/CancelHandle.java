package app.ui;

/**
 * Something a back callback can cancel when it is removed.
 */
public interface CancelHandle {
    void cancel();
}
