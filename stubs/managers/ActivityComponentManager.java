// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): the
// manager of a view's component. It hands on to Hilt's own ViewComponentManager, which builds the
// view's component from the component of the activity (or fragment) that holds the view.
package managers;

import android.view.View;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public final class ActivityComponentManager implements GeneratedComponentManager<Object> {
    private final ViewComponentManager manager;

    public ActivityComponentManager(View view, boolean hasFragmentBindings) {
        manager = new ViewComponentManager(view, hasFragmentBindings);
    }

    @Override
    public Object generatedComponent() {
        return manager.generatedComponent();
    }

    public Object component() {
        return manager.generatedComponent();
    }

    public Object getComponent() {
        return manager.generatedComponent();
    }
}
