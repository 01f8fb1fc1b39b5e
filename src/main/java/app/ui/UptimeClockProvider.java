/*
 * Provider for injection code that hands out the uptime clock from the datatransport time module
 * and throws rather than returning null. The class holds no state, so the shared INSTANCE serves
 * every caller.
 */
package app.ui;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

/**
 * Uptime clock dispenser.
 */
public final class UptimeClockProvider implements Provider {
  public static final UptimeClockProvider INSTANCE = new UptimeClockProvider();

  @Override
  public final Object get() {
    Clock result = TimeModule_UptimeClockFactory.uptimeClock();
    if (result == null) {
      // Fails fast, so callers never receive a null Clock.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
