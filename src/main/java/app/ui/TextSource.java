/*
 * Declares a single method that supplies text as a CharSequence.
 */
package app.ui;

public interface TextSource {
  CharSequence getText();
}
