/*
 * Abstract provider pairing a value of type T with a ResultHolder.
 */
package app.ui;

public abstract class Source<T> {
	public abstract T get();
	public abstract ResultHolder getResult();
}
