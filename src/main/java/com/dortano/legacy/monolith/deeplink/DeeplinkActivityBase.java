package com.dortano.legacy.monolith.deeplink;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.core.activity.EventDispatchActivity;

@Instrumented
public abstract class DeeplinkActivityBase extends EventDispatchActivity {
    /**
     * Guards inject so the member injector runs at most once, even if inject is called again.
     */
    private boolean injected = false;

    /**
     * The listener is registered in the constructor so injection runs as soon as a context becomes
     * available.
     */
    DeeplinkActivityBase() {
        super();
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so a second call during injection does nothing.
        if (!injected) {
            injected = true;
            ((DeeplinkActivityMembersInjector) ((ym0.c_2) ym0.e_2.a(this)).x()).inject((DeeplinkActivity) ym0.e_2.a(this));
        }
    }
}
