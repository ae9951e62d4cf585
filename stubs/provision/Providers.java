// Stand-in for Dagger's null check on provided values (dagger.internal.Preconditions) under the
// renamed package provision, used by the generated factories. The check itself is the one in
// app.talvitia.Providers, the same class under another renamed package.
package provision;

public final class Providers {
  private Providers() {}

  /** Returns the provided value, or throws when a provider returned null. */
  public static <T> T checkNotNull(T value) {
    return app.talvitia.Providers.checkNotNull(value);
  }

  /** Same check, named as Dagger names it for @Provides methods. */
  public static <T> T checkNotNullFromProvides(T value) {
    return checkNotNull(value);
  }

  /** Same check, in the short form some factories use. */
  public static <T> T checked(T value) {
    return checkNotNull(value);
  }
}
