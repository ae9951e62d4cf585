/*
 * Provides Hilt field injection for a ConstraintLayout that holds the brightness and sound swipe
 * controls. Either constructor calls inject() unless the layout editor is rendering. inject()
 * casts the component from x() to BrightnessSoundSwipeControlsInjector and passes this object to
 * it as a BrightnessSoundPlayerSwipeControlsView. x() reads the component from a
 * ViewComponentManager that is created the first time componentManager() runs.
 */
package com.dortano.player.ui.gestures.slide.brightnessSound;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class BrightnessSoundSwipeControlsBase extends ConstraintLayout implements c_2 {

    private ViewComponentManager componentManager;
    /**
     * Set before the injector runs, so later inject() calls do nothing.
     */
    private boolean injected = false;

    BrightnessSoundSwipeControlsBase(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            inject();
        }
    }

    BrightnessSoundSwipeControlsBase(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (!isInEditMode()) {
            inject();
        }
    }

    @Override
    public final Object x() {
        return componentManager().generatedComponent();
    }

    /**
     * Protected so a subclass can build the manager differently; componentManager() calls it at
     * most once per view, because the result is kept.
     */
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
            BrightnessSoundSwipeControlsInjector injector = (BrightnessSoundSwipeControlsInjector) x();
            // Needs the runtime object to be a BrightnessSoundPlayerSwipeControlsView, or the cast
            // throws ClassCastException.
            BrightnessSoundPlayerSwipeControlsView view = (BrightnessSoundPlayerSwipeControlsView) UnsafeCasts.unsafeCast(this);
            injector.inject(view);
        }
    }
}
