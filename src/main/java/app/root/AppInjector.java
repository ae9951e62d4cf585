/*
 * Declares one call that injects a GstApp, which ServiceBase inherits.
 */
package app.root;

import com.galratec.GstApp;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AppInjector {
    void inject(GstApp app);
}
