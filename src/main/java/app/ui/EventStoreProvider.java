package app.ui;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule;

public final class EventStoreProvider implements Provider {
    public static final EventStoreProvider INSTANCE = new EventStoreProvider();

    @Override
    public final Object get() {
        ScheduleConfig config = EventStoreModule.ι();
        // A null from the module throws here instead of being returned as a non-nullable value.
        if (config == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return config;
    }
}
