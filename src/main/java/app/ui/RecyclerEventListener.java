/*
 * Marker type adding no members to EventDispatcher.Listener, only a distinct name.
 */
package app.ui;

public interface RecyclerEventListener extends EventDispatcher.Listener {

}
