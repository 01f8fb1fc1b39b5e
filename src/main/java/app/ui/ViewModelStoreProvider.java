package app.ui;

/**
 * Gives access to the ViewModelStore of whatever implements it.
 */
public interface ViewModelStoreProvider {

    ViewModelStore getViewModelStore();
}
