/*
 * Injection entry point that BaseDialogFragment.injectIfNeeded calls with a full-screen dialog
 * fragment.
 */
package app.ui.animation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface FragmentInjector {
    void inject(FullScreenDialogFragment fullScreenDialogFragment);
}
