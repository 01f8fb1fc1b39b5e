/*
 * Contract for creating a ViewModel instance from a requested ViewModel subclass.
 */
package app.ui;

import androidx.lifecycle.ViewModel;

public interface ViewModelFactory {

    ViewModel create(Class<? extends ViewModel> params);
}
