/*
 * Bundles an executor, event store, work scheduler and synchronization guard that dependency
 * injection passes to the package-private constructor, and exposes each one as a final public
 * field for callers to read directly.
 */
package app.ui;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public final class ExecutorBundle {
    @Inject
    ExecutorBundle(
            Executor executor,
            EventStore workStore,
            WorkScheduler workCallback,
            SynchronizationGuard config) {
        this.executor = executor;
        this.store = workStore;
        this.callback = workCallback;
        this.config = config;
    }

    public final Executor executor;
    public final EventStore store;
    public final WorkScheduler callback;
    /**
     * Holds the SynchronizationGuard, despite the field's name.
     */
    public final SynchronizationGuard config;
}
