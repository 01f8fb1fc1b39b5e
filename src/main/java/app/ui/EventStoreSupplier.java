/*
 * Supplies the datatransport event store schema version through one shared, stateless Provider
 * instance, returning the factory's value unchecked.
 */
package app.ui;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;

import javax.inject.Provider;

public final class EventStoreSupplier implements Provider {
    public static final EventStoreSupplier INSTANCE = new EventStoreSupplier();

    @Override
    public final Object get() {
        return EventStoreModule_SchemaVersionFactory.schemaVersion();
    }
}
