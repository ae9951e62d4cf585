// Stand-in for Dagger's Preconditions under a renamed package (no registry serves it under this
// name): it hands on to Dagger's own null check for values returned by @Provides methods.
package injection;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNullFromProvides(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }
}
