// Stand-in for an obfuscated Dagger null check on provided values (dagger.internal.Preconditions
// under the name zm0.f_2, which no registry serves). The check itself is app.talvitia.Providers'.
package zm0;

public final class f_2 {
  private f_2() {}

  /** Returns the provided value, or throws when a @Provides method returned null. */
  public static <T> T d(T value) {
    return app.talvitia.Providers.checkNotNull(value);
  }
}
