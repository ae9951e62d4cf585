/*
 * Base ConstraintLayout that injects a PlayerView's fields as soon as it is constructed. Outside
 * edit mode, both constructors call inject, which gets the Hilt component through x from a
 * ViewComponentManager created on first use and passes this view to PlayerViewInjector. The
 * injected flag limits injection to one run per instance.
 */
package com.dortano.player.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class PlayerLayoutBase extends ConstraintLayout implements ym0.c_2 {

    public final ViewComponentManager getComponentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        // The false argument tells Hilt the view has no fragment bindings, so its component comes
        // from the enclosing activity.
        return new ViewComponentManager(this, false);
    }

    // Runs the member injection only once per view instance.
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PlayerViewInjector) x())
                    .injectPlayerView((PlayerView) UnsafeCasts.unsafeCast(this));
        }
    }

    PlayerLayoutBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inject();
        }
    }


    private ViewComponentManager componentManager;

    @Override
    public final Object x() {
        return getComponentManager().generatedComponent();
    }

    private boolean injected;

    /**
     * The three-argument form forwards defStyle to ConstraintLayout and then injects in the same
     * way as the two-argument form.
     */
    PlayerLayoutBase(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            inject();
        }
    }
}
