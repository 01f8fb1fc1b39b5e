package app.ui;

/**
 * The result that a Source hands out beside its value.
 */
public interface ResultHolder {}
