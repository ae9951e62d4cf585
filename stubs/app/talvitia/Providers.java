// Stand-in for Dagger's null check on provided values (dagger.internal.Preconditions) under the
// renamed package app.talvitia, used by the generated factories.
package app.talvitia;

public final class Providers {
  private static final String MESSAGE = "Cannot return null from a non-@Nullable @Provides method";

  private Providers() {}

  /** Returns the provided value, or throws when a provider returned null. */
  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException(MESSAGE);
    }
    return value;
  }

  /** Same check, named as Dagger names it for @Provides methods. */
  public static <T> T checkNotNullFromProvides(T value) {
    return checkNotNull(value);
  }

  /** Same check, in the short form some factories use. */
  public static <T> T of(T value) {
    return checkNotNull(value);
  }

  /** Same check, in another short form. */
  public static <T> T checked(T value) {
    return checkNotNull(value);
  }
}
