/*
 * Injection entry point: a component cast to this type injects a JaldarexDialogFragment.
 */
package app.jaldarex;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface FragmentInjector {
    void inject(JaldarexDialogFragment jaldarexDialogFragment);
}
