/*
 * InjectableFragment casts its component to this type to fill a ForceUpdateDialog.
 */
package forceupdate;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface FragmentInjector {
    void inject(ForceUpdateDialog fragment);
}
