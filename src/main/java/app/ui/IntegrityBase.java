package app.ui;

/**
 * Base of the integrity markers; declares nothing.
 */
public interface IntegrityBase {}
