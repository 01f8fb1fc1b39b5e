package app.ui;

/**
 * A dialog that tells its Listener when it is attached, shown, hidden and dismissed.
 */
public interface DialogHost {
    interface Listener {
        void onAttach(DialogHost dialog);

        void onShow();

        void onHide();

        void onDismiss();
    }
}
