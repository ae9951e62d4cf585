// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the manager of
// an activity's component. It is Hilt's own activity component manager, which builds the activity's
// component from the activity-retained component (through the entry point a_3, Hilt's own); that
// one in turn comes from the application's component.
package vm0;

import android.app.Activity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public final class a_2 extends ActivityComponentManager implements ym0.c_2 {
    public a_2(Activity activity) {
        super(activity);
    }

    @Override
    public Object x() {
        return generatedComponent();
    }

    public interface a_3 extends ActivityComponentManager.ActivityComponentBuilderEntryPoint {
    }
}
