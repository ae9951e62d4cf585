package com.dortano.legacy.monolith.ui;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.activity.EventDispatchActivity;

@Instrumented
public abstract class MonolithBaseActivity extends EventDispatchActivity {
    private boolean injected = false;

    /**
     * The listener must be registered in the constructor so it is in place before the activity
     * gets its context.
     */
    MonolithBaseActivity() {
        registerContextListener();
    }

    // Members are injected as soon as the activity has a context.
    private void registerContextListener() {
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                // Injection happens here, before any subclass code that reads injected fields.
                MonolithBaseActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Guards against a second injection if the context listener fires again or a subclass
        // calls this directly.
        if (!this.injected) {
            // The flag is set before injecting, so a re-entrant call during injection does
            // nothing.
            this.injected = true;
            ((Injector) ((ym0.c_2) ym0.e_2.a(this)).x())
                    .inject((DownloadsOrientationActivity) ym0.e_2.a(this));
        }
    }
}
