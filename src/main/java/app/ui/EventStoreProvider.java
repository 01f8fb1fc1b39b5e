/*
 * Supplies the datatransport event store config through one shared, stateless Provider instance; a
 * null config throws NullPointerException, matching the check Dagger applies to non-nullable
 * provides methods.
 */
package app.ui;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;

import javax.inject.Provider;

public final class EventStoreProvider implements Provider {
    public static final EventStoreProvider INSTANCE = new EventStoreProvider();

    @Override
    public final Object get() {
        Object config = EventStoreModule_StoreConfigFactory.storeConfig();
        if (config == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return config;
    }
}
