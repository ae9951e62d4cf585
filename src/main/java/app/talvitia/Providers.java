package app.talvitia;

/**
 * Checks on the values that binding methods return: the graph never hands out null, so a null
 * result fails at once, naming the binding method as the cause.
 */
public final class Providers {
    private Providers() {
    }

    /** Returns {@code value}, or throws when a binding method returned null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    /** Same check as {@link #checkNotNull(Object)}, for values that come from a @Provides method. */
    public static <T> T checkNotNullFromProvides(T value) {
        return checkNotNull(value);
    }

    /** Same check as {@link #checkNotNull(Object)}. */
    public static <T> T checked(T value) {
        return checkNotNull(value);
    }

    /** Same check as {@link #checkNotNull(Object)}. */
    public static <T> T of(T value) {
        return checkNotNull(value);
    }
}
