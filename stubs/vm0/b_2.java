// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the manager of
// the component that outlives an activity's configuration changes. Only its entry-point types are
// used: b_3, through which the application's component gives the retained component's builder,
// and d_2, through which the retained component gives its lifecycle. Both are Hilt's own, so
// Hilt's activity component manager finds them.
package vm0;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

public final class b_2 {
    private b_2() {
    }

    public interface b_3 extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    }

    public interface d_2 extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    }
}
