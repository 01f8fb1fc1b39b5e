/*
 * Declares an empty marker type adding no members beyond IntegrityBase.
 */
package app.ui;

public interface ApkIntegrityMarker extends IntegrityBase {}
