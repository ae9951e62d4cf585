// Stand-in for an obfuscated Dagger null check on provided values (dagger.internal.Preconditions
// under the name zm0.f_2, which no registry serves).
package zm0;

public final class f_2 {
  private f_2() {}

  /** Returns the provided value, or throws when a @Provides method returned null. */
  public static <T> T d(T value) {
    if (value == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return value;
  }
}
