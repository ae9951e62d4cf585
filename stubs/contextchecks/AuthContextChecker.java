// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): the
// switch that tells a fragment whether getContext() keeps answering after the fragment is
// detached. Each method hands on to Hilt's own FragmentGetContextFix, which the application
// component answers.
package contextchecks;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

public final class AuthContextChecker {
    private AuthContextChecker() {
    }

    public static boolean check(Context context) {
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }
}
