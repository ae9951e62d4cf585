// Stand-in for an obfuscated AndroidX listener (androidx.activity's OnContextAvailableListener under
// the name e.b_2, which no registry serves). The activity bases implement a(Context); the listener
// hands the context on to it when the activity's context becomes available.
package e;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public interface b_2 extends OnContextAvailableListener {
    void a(Context context);

    @Override
    default void onContextAvailable(Context context) {
        a(context);
    }
}
