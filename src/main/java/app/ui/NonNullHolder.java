/*
 * Wraps one value as a javax.inject Provider whose get returns that same value on every call. The
 * of factory rejects null with a NullPointerException, while the private constructor accepts any
 * value.
 */
package app.ui;

import javax.inject.Provider;

public final class NonNullHolder<T> implements Provider<T> {
    private final T instance;

    static {
        new NonNullHolder<>(null);
    }

    public static <T> Provider<T> of(T instance) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new NonNullHolder<>(instance);
    }

    private NonNullHolder(T instance) {
        this.instance = instance;
    }

    @Override
    public final T get() {
        return instance;
    }
}
