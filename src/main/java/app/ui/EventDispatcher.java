package app.ui;

/**
 * Names the listener type that RecyclerEventListener extends.
 */
public final class EventDispatcher {
    public interface Listener {}
}
