package app.ui;

/**
 * Marks the generated Gson type adapters; declares nothing.
 */
public interface Marker2 {}
