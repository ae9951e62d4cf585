package com.dortano.legacy.monolith.loading;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.activity.EventDispatchActivity;

@Instrumented
public abstract class LoadingActivityBase extends EventDispatchActivity {

    /**
     * The listener must be registered in the constructor so it is in place before the first
     * context arrives.
     */
    LoadingActivityBase() {
        super();
        registerContextListener();
    }

    // Injects the members as soon as a context is available.
    private void registerContextListener() {
        // The listener runs when a context becomes available, which can be more than once; the
        // injected flag keeps injection to a single call.
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private boolean injected = false;

    @Override
    protected void inject() {
        // Set before injecting so any nested call returns at once.
        if (!injected) {
            injected = true;
            ((LoadingActivityComponent) ((ym0.c_2) ym0.e_2.a(this)).x()).inject((LoadingActivity) ym0.e_2.a(this));
        }
    }

}
