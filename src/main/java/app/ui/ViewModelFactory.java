package app.ui;

public interface ViewModelFactory {

    /**
     * Builds a ViewModel from the given params.
     */
    ViewModel create(ViewModelParams params);
}
