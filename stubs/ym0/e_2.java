// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the unchecked
// cast that generated code uses to hand an object on under the type its caller expects.
package ym0;

public final class e_2 {
    private e_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Object instance) {
        return (T) instance;
    }
}
