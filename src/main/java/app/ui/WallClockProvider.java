package app.ui;

import com.google.android.datatransport.runtime.time.TimeModule;

/**
 * Wall clock dispenser.
 */
public final class WallClockProvider implements InstanceProvider {
  public static final WallClockProvider INSTANCE = new WallClockProvider();

  @Override
  public final Object provide() {
    TimeSource result = TimeModule.ɩ();
    if (result == null) {
      // Fails fast, so callers never receive a null TimeSource.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
