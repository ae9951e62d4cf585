// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the switch
// that tells a fragment whether getContext() keeps answering after the fragment is detached. The
// application component answers it through the entry point a_3; an empty answer leaves it off.
package rm0;

import android.content.Context;

import java.util.Set;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(Context context) {
        Set<Boolean> flags = ((a_3) ((ym0.c_2) context.getApplicationContext()).x()).disableFragmentGetContextFix();
        if (flags.size() > 1) {
            throw new IllegalStateException("The fragment getContext() switch is bound more than once: " + flags);
        }
        return !flags.isEmpty() && flags.iterator().next();
    }

    public interface a_3 {
        Set<Boolean> disableFragmentGetContextFix();
    }
}
