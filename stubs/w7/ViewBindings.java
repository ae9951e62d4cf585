// Stand-in for the view-binding runtime's ViewBindings under its obfuscated name w7.ViewBindings
// (library class renamed; it does what androidx.viewbinding.ViewBindings does).
package w7;

import android.view.View;

/** Lookup used by generated bindings to find a view among the children of a root. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /** The view with {@code id} under one of {@code rootView}'s direct children; null if none. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }
}
