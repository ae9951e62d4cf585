package com.google.common.util.concurrent;

/**
 * A future whose result or failure is set explicitly through {@code set} or {@code setException}.
 *
 * @param <V> The result type returned by this Future's {@code get} method
 */
public final class SettableFuture<V> extends AbstractFuture.TrustedFuture<V> {

    /**
     * Private so that instances come only from create().
     */
    private SettableFuture() {
    }

    /**
     * Creates a new {@code SettableFuture} in the default state.
     *
     * @return a new {@code SettableFuture}
     */
    public static <V> SettableFuture<V> create() {
        return new SettableFuture<V>();
    }

    /**
     * Overridden to make completion public. Returns whatever the superclass reports for this
     * attempt.
     */
    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
