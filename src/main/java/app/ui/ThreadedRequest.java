package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadedRequest<T> {
    final Executor defaultExecutor = null;
    final Executor excutor;
    final DiffUtil.ItemCallback<T> configBuilder;

    ThreadedRequest(Executor executor, DiffUtil.ItemCallback<T> configBuilder) {
        this.excutor = executor;
        this.configBuilder = configBuilder;
    }

    public static final class Builder<T> {
        private static Executor defaultExecutor = null;
        private Executor excutor;
        private final DiffUtil.ItemCallback<T> configBuilder;
        private static final Object lock = new Object();

        public Builder(DiffUtil.ItemCallback<T> configBuilder) {
            this.configBuilder = configBuilder;
        }

        /**
         * Prefers the builder's own executor. Without one, all builders share a single lazily
         * created pool.
         */
        public final ThreadedRequest<T> buildRequest() {
            if (this.excutor == null) {
                // One shared pool for every builder without its own executor
                synchronized (Builder.lock) {
                    // Checked inside the lock so two builders racing here cannot each create a
                    // pool.
                    if (Builder.defaultExecutor == null) {
                        // At most two requests run at once; further tasks wait in the pool's
                        // queue.
                        Builder.defaultExecutor = Executors.newFixedThreadPool(2);
                    }
                }
                this.excutor = Builder.defaultExecutor;
            }
            return new ThreadedRequest<T>(this.excutor, this.configBuilder);
        }
    }
}
