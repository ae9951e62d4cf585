// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the switch
// that tells a fragment whether getContext() keeps answering after the fragment is detached. It
// hands on to Hilt's own switch, which the application component answers through a_3.
package rm0;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(Context context) {
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }

    public interface a_3 extends FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    }
}
