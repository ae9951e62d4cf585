// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): the
// state check of generated code. It hands on to Hilt's own Preconditions, which throws
// IllegalStateException with the message when the state is wrong.
package injection;

import dagger.hilt.internal.Preconditions;

public final class ComponentPreconditions {
    private ComponentPreconditions() {
    }

    public static void checkState(boolean expression, String message) {
        Preconditions.checkState(expression, message);
    }
}
