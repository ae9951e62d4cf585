// Stand-in for androidx.viewbinding.ViewBindings (the view-binding runtime, not served by the registry).
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Lookup used by generated bindings to find a view among the direct children of a root. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /** Returns the first direct child of {@code rootView} with id {@code id}, searching that child's tree; null if none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
