/*
 * Base ConstraintLayout whose constructor triggers field injection. injectOnce asks x() for the
 * Hilt component, which getComponent builds lazily, casts it to LinearHudInjector and passes this
 * view as a LinearHudView. A subclass that is not a LinearHudView therefore fails with a
 * ClassCastException during construction.
 */
package com.dortano.player.ui.hud.linear;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class LinearHudLayoutBase extends ConstraintLayout implements ym0.c_2 {
    private ViewComponentManager component;
    /**
     * Set before injecting, so a second or re-entrant injectOnce call returns at once.
     */
    private boolean injected = false;

    LinearHudLayoutBase(Context context) {
        super(context);
        if (!isInEditMode()) {
            injectOnce();
        }
    }

    @Override
    public final Object x() {
        return getComponent().generatedComponent();
    }

    public final ViewComponentManager getComponent() {
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    protected ViewComponentManager createComponent() {
        return new ViewComponentManager(this, false);
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((LinearHudInjector) x()).injectLinearHud((LinearHudView) UnsafeCasts.unsafeCast(this));
        }
    }
}
