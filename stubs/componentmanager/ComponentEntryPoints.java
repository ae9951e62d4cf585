// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): the
// unchecked cast of generated code (Hilt's UnsafeCasts), which hands an object on under the type
// its caller expects. Each method hands on to Hilt's own.
package componentmanager;

import dagger.hilt.internal.UnsafeCasts;

public final class ComponentEntryPoints {
    private ComponentEntryPoints() {
    }

    public static <T> T cast(Object instance) {
        return UnsafeCasts.unsafeCast(instance);
    }
}
