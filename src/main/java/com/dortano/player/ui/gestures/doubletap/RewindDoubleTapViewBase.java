/*
 * Overrides the inherited inject() so that it fills a RewindDoubleTapView through
 * RewindDoubleTapInjector, looked up through this object cast to c_2. The constructor runs it
 * outside the layout editor, and a private flag stops it from running a second time.
 */
package com.dortano.player.ui.gestures.doubletap;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class RewindDoubleTapViewBase extends DoubleTapToSkipView {

    private boolean injected;

    RewindDoubleTapViewBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            inject();
        }
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if this object is not a c_2 or its component does not
            // implement RewindDoubleTapInjector.
            RewindDoubleTapInjector injector = (RewindDoubleTapInjector) ((c_2) UnsafeCasts.unsafeCast(this)).x();
            RewindDoubleTapView view = (RewindDoubleTapView) UnsafeCasts.unsafeCast(this);
            injector.inject(view);
        }
    }
}
