// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served by the registry).
package androidx.viewbinding;

import android.view.View;

/** A generated binding class: holds the views of one layout, starting from its root. */
public interface ViewBinding {
    View getRoot();
}
