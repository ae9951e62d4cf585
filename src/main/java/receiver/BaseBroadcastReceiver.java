package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortano.configuration.broadcast.AppUpdatedBroadcastReceiver;
import com.dortano.configuration.worker.UpgradeConfigurationTask;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

/**
 * Base of the app-update receiver: receivers are not constructed by the component, so on the first
 * broadcast it gives the receiver its upgrade task from the application's component.
 */
@Instrumented
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /** The application component's entry point for the receiver's task. */
    public interface Injector {
        UpgradeConfigurationTask upgradeConfigurationTask();
    }

    private volatile boolean injected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!injected) {
            synchronized (this) {
                if (!injected) {
                    Injector injector = (Injector) BroadcastReceiverComponentManager.generatedComponent(context);
                    ((AppUpdatedBroadcastReceiver) this).updateConfigurationOnUpgradeWorkScheduler = injector.upgradeConfigurationTask();
                    injected = true;
                }
            }
        }
    }
}
