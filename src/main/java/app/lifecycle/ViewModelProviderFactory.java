/*
 * Produces an e0_2 for a Fragment: the static provide method asks the FragmentLifecycleOwner to
 * convert the fragment through asLifecycleOwner, then returns the result only after passing it
 * through Providers.checkNotNull.
 */
package app.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.e0_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class ViewModelProviderFactory implements Provider2<e0_2> {
    public static e0_2 provide(FragmentLifecycleOwner lifecycleOwner, Fragment fragment) {
        e0_2 result = lifecycleOwner.asLifecycleOwner(fragment);
        return Providers.checkNotNull(result);
    }
}
