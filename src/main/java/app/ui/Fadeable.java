package app.ui;

/**
 * Content that fades its parts in and out as its container shows and hides it.
 */
public interface Fadeable {
    void fadeIn();

    void fadeOut();
}
