package app.ui;

/**
 * A search suggestion: its text and the list it came from (mode -666 marks the user's history).
 */
public final class RevealAnimator {
    public final String label;
    public final int mode;

    public RevealAnimator(String label, int mode) {
        this.label = label;
        this.mode = mode;
    }
}
