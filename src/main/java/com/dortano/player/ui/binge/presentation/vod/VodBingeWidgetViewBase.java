package com.dortano.player.ui.binge.presentation.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

/**
 * Compose-based widget that takes its injector from the component that UnsafeCasts.unsafeCast(this) resolves, not
 * from a manager it owns.
 */
@Instrumented
public abstract class VodBingeWidgetViewBase extends BaseAbstractComposeView {

    private boolean injected;

    protected VodBingeWidgetViewBase() {
        // Built with no Context, so injection happens through the inherited inject hook.
        super(null, false);
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            // The resolved object must implement c_2, or this cast throws.
            VodBingeWidgetInjector injector = (VodBingeWidgetInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x();
            VodBingeWidgetView view = (VodBingeWidgetView) UnsafeCasts.unsafeCast(this);
            injector.inject(view);
        }
    }
}
