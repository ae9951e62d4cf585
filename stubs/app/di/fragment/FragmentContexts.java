// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): the
// context helpers of Hilt fragments: each hands on to Hilt's own FragmentComponentManager, which
// wraps a context so views inflated by the fragment reach the fragment's component.
package app.di.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public final class FragmentContexts {
    private FragmentContexts() {
    }

    /** Wraps the fragment's base context. */
    public static ContextWrapper createContextWrapper(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    /** Wraps the context of the fragment's inflater, for its cloned inflater. */
    public static ContextWrapper createContextWrapper(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    /** Wraps the context of the fragment's inflater, for its cloned inflater. */
    public static ContextWrapper createInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    /** The activity under a chain of context wrappers. */
    public static Context findActivity(Context context) {
        return FragmentComponentManager.findActivity(context);
    }
}
