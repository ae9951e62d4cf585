// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the state check
// of generated code. It hands on to Hilt's own check, which throws IllegalStateException with the
// message when the state is wrong.
package ym0;

import dagger.hilt.internal.Preconditions;

public final class d_2 {
    private d_2() {
    }

    public static void d(boolean expression, String message) {
        Preconditions.checkState(expression, message);
    }
}
