// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): hands a
// broadcast receiver the application's component. It hands on to Hilt's own manager, which finds
// the component through the application (a ym0.c_2).
package vm0;

import android.content.Context;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

public final class e_2 {
    private e_2() {
    }

    public static Object a(Context context) {
        return BroadcastReceiverComponentManager.generatedComponent(context);
    }
}
