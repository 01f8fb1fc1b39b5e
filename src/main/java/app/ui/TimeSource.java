package app.ui;

/**
 * Source of time readings.
 */
public interface TimeSource {
  /**
   * Returns the current time.
   */
  long currentMillis();
}
