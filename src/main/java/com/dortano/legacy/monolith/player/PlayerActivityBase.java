package com.dortano.legacy.monolith.player;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.activity.EventDispatchActivity;

@Instrumented
public abstract class PlayerActivityBase extends EventDispatchActivity {
    private boolean injected;

    PlayerActivityBase() {
        // The listener is registered in the constructor so that injection runs before the
        // activity's first context callback completes.
        registerContextListener();
    }

    // Injects once a context becomes available to the activity.
    private void registerContextListener() {
        addOnContextAvailableListener(new contextaware.ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PlayerActivityBase.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so a later context callback does not inject a second
        // time.
        if (!injected) {
            injected = true;
            ((PlayerActivityInjector) ((injection.ComponentProvider) injection.ComponentEntryPoints.cast(this)).component()).injectPlayerActivity((PlayerActivity) injection.ComponentEntryPoints.cast(this));
        }
    }

}
