package com.dortano.player.ui.hudv2.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Unlike the layout bases, this view gets its component from the object that
 * UnsafeCasts.unsafeCast returns for it, not from its own manager.
 */
@Instrumented
public abstract class VodHudViewBase extends BaseAbstractComposeView {

    // Runs the member injection only once per view instance.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((VodHudInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectVodHud((VodHud) UnsafeCasts.unsafeCast(this));
        }
    }


    private boolean injected;

    /**
     * Passes null and false up to the compose base, which calls inject().
     */
    protected VodHudViewBase(android.content.Context context) {
        super(context, false);
    }
}
