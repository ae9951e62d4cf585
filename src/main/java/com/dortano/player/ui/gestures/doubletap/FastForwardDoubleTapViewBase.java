/*
 * Replaces the inherited inject() with one that fills a FastForwardDoubleTapView through
 * FastForwardDoubleTapInjector. No component manager is declared in this class. The constructor
 * calls inject() outside the layout editor.
 */
package com.dortano.player.ui.gestures.doubletap;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class FastForwardDoubleTapViewBase extends DoubleTapToSkipView {

    /**
     * Private to this class, so it is separate from any flag a superclass keeps for its own
     * injection.
     */
    private boolean injected;

    FastForwardDoubleTapViewBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            inject();
        }
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            // Needs UnsafeCasts.unsafeCast(this) to resolve to a c_2 whose component implements
            // FastForwardDoubleTapInjector.
            FastForwardDoubleTapInjector injector = (FastForwardDoubleTapInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x();
            FastForwardDoubleTapView view = (FastForwardDoubleTapView) UnsafeCasts.unsafeCast(this);
            injector.inject(view);
        }
    }
}
