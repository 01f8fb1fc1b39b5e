package app.ui;

import java.util.concurrent.Executor;

public final class ExecutorBundle {
    /**
     * Groups four injected dependencies; every field is final and set only here.
     */
    @InjectConstructor
    ExecutorBundle(
            Executor executor,
            WorkStore workStore,
            WorkCallback workCallback,
            WorkConfig config) {
        this.executor = executor;
        this.store = workStore;
        this.callback = workCallback;
        this.config = config;
    }

    public final Executor executor;
    public final WorkStore store;
    public final WorkCallback callback;
    public final WorkConfig config;
}
