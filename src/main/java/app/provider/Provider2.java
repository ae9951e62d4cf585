package app.provider;

/**
 * Hands out an instance of {@code T} on each {@link #get()}: a deferred lookup into the graph, read
 * when the value is needed rather than when the holder is built.
 */
public interface Provider2<T> extends javax.inject.Provider<T> {
}
