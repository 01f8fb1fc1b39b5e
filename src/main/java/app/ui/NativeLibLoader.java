/*
 * Loads the native library named "d" once, when this class is first initialized.
 */
package app.ui;

class NativeLibLoader {
	static {
		System.loadLibrary("d"); //$NON-NLS-1$
	}
}
