/*
 * Adds Hilt field injection to a ConstraintLayout container. It has only the two-argument
 * constructor, so every subclass goes through it and gets inject() outside the layout editor.
 * inject() casts the component from x() to DoubleTapViewInjector and passes this object to it as a
 * DoubleTapToSkipView. The manager behind x() is created on first use and then kept.
 */
package com.dortano.player.ui.gestures.doubletap;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class DoubleTapContainerBase extends ConstraintLayout implements c_2 {

    private ViewComponentManager componentManager;
    /**
     * Set ahead of the injector call, so repeated inject() calls inject only once.
     */
    private boolean injected = false;

    DoubleTapContainerBase(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            inject();
        }
    }

    @Override
    public final Object x() {
        return componentManager().generatedComponent();
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    public final ViewComponentManager componentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            DoubleTapViewInjector injector = (DoubleTapViewInjector) x();
            // Fails with ClassCastException unless the runtime object is a DoubleTapToSkipView.
            DoubleTapToSkipView view = (DoubleTapToSkipView) UnsafeCasts.unsafeCast(this);
            injector.inject(view);
        }
    }
}
