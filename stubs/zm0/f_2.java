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
// Stand-in for an obfuscated Dagger internal (no registry serves it under this name): the check
// that generated provider code runs on what a provides-method returned before handing it on.
    private f_2() {
    /** Returns the provided value, refusing null as a provides-method without @Nullable must. */
    public static <T> T d(T instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
}
