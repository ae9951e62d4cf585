/*
 * Base ConstraintLayout that injects its fields from its own constructor. injectOnce casts the
 * lazily built Hilt component from x() to LinearMiniHudInjector and passes this view as a
 * LinearMiniHudView. The flag keeps that step to a single run per instance.
 */
package com.dortano.player.ui.hud.linearmini;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class LinearMiniHudLayoutBase extends ConstraintLayout implements ym0.c_2 {
    private ViewComponentManager component;
    private boolean injected = false;

    LinearMiniHudLayoutBase(Context context) {
        super(context);
        // The layout editor skips injection, which leaves injected false and the fields it would
        // fill unset.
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

    /**
     * Called during the base constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected ViewComponentManager createComponent() {
        return new ViewComponentManager(this, false);
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((LinearMiniHudInjector) x()).injectLinearMiniHud((LinearMiniHudView) UnsafeCasts.unsafeCast(this));
        }
    }
}
