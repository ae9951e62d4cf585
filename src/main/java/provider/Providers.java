package provider;

/**
 * Checks applied to values handed out by providers and {@code @Provides} methods.
 */
public final class Providers {
    private Providers() {
    }

    /** Returns {@code value}, or throws {@link NullPointerException} when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Returns {@code value}, or throws {@link NullPointerException} with {@code message} when it is null. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** Returns {@code value}; a null from a {@code @Provides} method is reported as such. */
    public static <T> T checkNotNullFromProvides(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    /** Same check as {@link #checkNotNullFromProvides(Object)}. */
    public static <T> T checked(T value) {
        return checkNotNullFromProvides(value);
    }

    /** Same check as {@link #checkNotNullFromProvides(Object)}. */
    public static <T> T of(T value) {
        return checkNotNullFromProvides(value);
    }
}
