// Stand-in for an obfuscated Dagger internal (no registry serves it under this name): the check
// that generated provider code runs on what a provides-method returned before handing it on.
package zm0;

public final class f_2 {
    private f_2() {
    }

    /** Returns the provided value, refusing null as a provides-method without @Nullable must. */
    public static <T> T d(T instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
