/*
 * Injects a VeldaDorView through VeldaDorViewInjector. No code in this class calls inject(). It
 * overrides the inject() of BaseAbstractComposeView, so that superclass decides when it runs.
 */
package com.dortano.player.ui.veldador;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

/**
 * Compose-based view that injects once through the component found by UnsafeCasts.unsafeCast(this).
 */
@Instrumented
public abstract class VeldaDorViewBase extends BaseAbstractComposeView {

    /**
     * Set before the injector call, so a repeated inject() returns at once.
     */
    private boolean injected;

    protected VeldaDorViewBase() {
        super(null, false);
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if this object is not a c_2 or its component does not
            // implement VeldaDorViewInjector.
            VeldaDorViewInjector injector = (VeldaDorViewInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x();
            VeldaDorView view = (VeldaDorView) UnsafeCasts.unsafeCast(this);
            injector.inject(view);
        }
    }
}
