// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the manager of
// a fragment's component. It is Hilt's own fragment component manager, which builds the fragment's
// component from its activity's component (through the entry point a_2, Hilt's own), and whose
// static helpers wrap a context so views inflated by the fragment reach that component.
package vm0;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public final class g_2 extends FragmentComponentManager implements ym0.c_2 {
    public g_2(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Object x() {
        return generatedComponent();
    }

    /** Wraps the fragment's base context. */
    public static ContextWrapper b(Context base, Fragment fragment) {
        return createContextWrapper(base, fragment);
    }

    /** Wraps the context of the fragment's inflater, for its cloned inflater. */
    public static ContextWrapper c(LayoutInflater inflater, Fragment fragment) {
        return createContextWrapper(inflater, fragment);
    }

    /** The activity under a chain of context wrappers. */
    public static Context d(Context context) {
        return findActivity(context);
    }

    public interface a_2 extends FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    }
}
