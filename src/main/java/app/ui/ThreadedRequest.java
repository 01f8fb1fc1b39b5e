/*
 * Pairs a DiffUtil item callback with an Executor for background work. Builder creates the
 * request, and only buildRequest ever sets backgroundExecutor. So each build gets one lazily
 * created two-thread pool that all builders in the process share.
 */
package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadedRequest<T> {
    final Executor defaultExecutor = null;
    final Executor backgroundExecutor;
    final DiffUtil.ItemCallback<T> diffCallback;

    ThreadedRequest(Executor executor, DiffUtil.ItemCallback<T> diffCallback) {
        this.backgroundExecutor = executor;
        this.diffCallback = diffCallback;
    }

    public static final class Builder<T> {
        private static Executor defaultExecutor = null;
        private Executor backgroundExecutor;
        private final DiffUtil.ItemCallback<T> diffCallback;
        private static final Object lock = new Object();

        public Builder(DiffUtil.ItemCallback<T> diffCallback) {
            this.diffCallback = diffCallback;
        }

        public final ThreadedRequest<T> buildRequest() {
            if (this.backgroundExecutor == null) {
                // One shared pool for every builder without its own executor
                synchronized (Builder.lock) {
                    if (Builder.defaultExecutor == null) {
                        Builder.defaultExecutor = Executors.newFixedThreadPool(2);
                    }
                }
                this.backgroundExecutor = Builder.defaultExecutor;
            }
            return new ThreadedRequest<T>(this.backgroundExecutor, this.diffCallback);
        }
    }
}
