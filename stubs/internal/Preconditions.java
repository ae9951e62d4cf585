// Stand-in for Hilt's Preconditions under a renamed package (no registry serves it under this
// name): it hands on to Hilt's own state check, which throws IllegalStateException with the message.
package internal;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkState(boolean expression, String message) {
        dagger.hilt.internal.Preconditions.checkState(expression, message);
    }
}
