/*
 * Base activity that injects itself into PdpActivityComponent once, when a context first becomes
 * available. The constructor registers the listener; inject casts this to ym0.c_2, calls x() and
 * casts the result to PdpActivityComponent.
 */
package com.dortano.legacy.monolith.pdp;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.legacy.monolith.ui.DownloadsOrientationActivity;

import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class PdpActivityBase extends DownloadsOrientationActivity {

    PdpActivityBase() {
        super();
        registerContextListener();
    }

    // Injects the members as soon as a context is available.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Set before the inject call runs, so repeat calls do nothing.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PdpActivityComponent) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).inject((PdpActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
