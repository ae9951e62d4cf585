// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): the
// manager of a fragment's component. It is Hilt's own FragmentComponentManager, which builds the
// fragment's component from its activity's component; the static helpers under the names the
// generated code calls wrap a context so views inflated by the fragment reach that component.
package contexts;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

public final class FragmentComponentManager extends dagger.hilt.android.internal.managers.FragmentComponentManager {
    public FragmentComponentManager(Fragment fragment) {
        super(fragment);
    }

    /** Wraps the fragment's base context. */
    public static ContextWrapper wrapContext(Context base, Fragment fragment) {
        return dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(base, fragment);
    }

    /** Wraps the context of the fragment's inflater, for its cloned inflater. */
    public static ContextWrapper wrapInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, fragment);
    }
}
