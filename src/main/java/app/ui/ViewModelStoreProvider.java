/*
 * Contract for any object that can hand out its ViewModelStore.
 */
package app.ui;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreProvider {

    ViewModelStore getViewModelStore();
}
