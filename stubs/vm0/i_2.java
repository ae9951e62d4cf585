// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the manager of
// a view's component. It hands on to Hilt's own view component manager, which builds the view's
// component from the component of the activity (or fragment) that holds the view; those components
// give the builder through the two entry-point types below, which are Hilt's own.
package vm0;

import android.view.View;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public final class i_2 implements ym0.c_2 {
    private final ViewComponentManager manager;

    public i_2(View view, boolean hasFragmentBindings) {
        manager = new ViewComponentManager(view, hasFragmentBindings);
    }

    @Override
    public Object x() {
        return manager.generatedComponent();
    }

    public interface b_2 extends ViewComponentManager.ViewComponentBuilderEntryPoint {
    }

    public interface c_2 extends ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    }
}
