/*
 * Provider for injection code that hands out the event clock from the datatransport time module
 * and throws rather than returning null. The class holds no state, so the shared INSTANCE serves
 * every caller.
 */
package app.ui;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;

import javax.inject.Provider;

/**
 * Wall clock dispenser.
 */
public final class WallClockProvider implements Provider {
  public static final WallClockProvider INSTANCE = new WallClockProvider();

  @Override
  public final Object get() {
    Clock result = TimeModule_EventClockFactory.eventClock();
    if (result == null) {
      // Fails fast, so callers never receive a null Clock.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
