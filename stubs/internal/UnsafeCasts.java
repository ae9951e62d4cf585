// Stand-in for Hilt's UnsafeCasts under a renamed package (no registry serves it under this name):
// it hands on to Hilt's own unchecked cast.
package internal;

public final class UnsafeCasts {
    private UnsafeCasts() {
    }

    public static <T> T unsafeCast(Object instance) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(instance);
    }
}
