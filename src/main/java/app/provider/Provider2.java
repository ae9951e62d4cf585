package app.provider;

/**
 * Hands out an instance of {@code T} on each {@link #get()}: a deferred lookup into the graph, read
 * when the value is needed rather than when the holder is built.
 *
 * <p>Binding classes that build {@code T} only through static methods also implement this type to
 * name what they build; they hold no instance, so their inherited {@link #get()} refuses.
 */
public interface Provider2<T> extends javax.inject.Provider<T> {
    @Override
    default T get() {
        throw new UnsupportedOperationException(
                getClass().getName() + " builds its value through static methods only");
    }
}
