/*
 * Stores the given startup task in the app's appInitializerExecutor field.
 */
package app.root;

import app.startup.StartupTask;

import com.galratec.GstApp;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AppConfigurator {
    public static void configure(GstApp app, StartupTask startupTask) {
        // Replaces any earlier value, and a null task is stored as is.
        app.appInitializerExecutor = startupTask;
    }
}
