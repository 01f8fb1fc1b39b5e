/*
 * Gives every DialogHost.Listener callback an empty body, so a subclass can override only those it
 * needs.
 */
package app.ui;

public class NoOpListener implements DialogHost.Listener {
    @Override
    public void onAttach(DialogHost dialog) { }

    @Override
    public void onShow() { }

    @Override
    public void onHide() { }

    @Override
    public void onDismiss() { }
}
