// Stand-in for Hilt's FragmentGetContextFix under a renamed package (no registry serves it under
// this name): it hands on to Hilt's own switch.
package flags;

import android.content.Context;

public final class FragmentGetContextFix {
    private FragmentGetContextFix() {
    }

    public static boolean isFragmentGetContextFixDisabled(Context context) {
        return dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }
}
