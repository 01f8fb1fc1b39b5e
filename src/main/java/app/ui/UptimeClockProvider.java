package app.ui;

import com.google.android.datatransport.runtime.time.TimeModule;

/**
 * Uptime clock dispenser.
 */
public final class UptimeClockProvider implements InstanceProvider {
  public static final UptimeClockProvider INSTANCE = new UptimeClockProvider();

  @Override
  public final Object provide() {
    TimeSource result = TimeModule.Ι();
    if (result == null) {
      // Fails fast, so callers never receive a null TimeSource.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
