/*
 * Wires Hilt field injection into a ConstraintLayout-based view. Each constructor calls inject()
 * unless the layout editor is rendering the view. inject() gets the component from x(), casts it
 * to PlayerTorviVikInjector and passes this object to it as a PlayerTorviVik. The component comes
 * from a ViewComponentManager that is created on first use and then kept.
 */
package com.dortano.player.ui.binge.presentation.torvivik;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class PlayerTorviVikBase extends ConstraintLayout implements c_2 {

    private ViewComponentManager componentManager;
    /**
     * Set before the injector runs, so a second inject() call, even one made during injection,
     * returns without injecting again.
     */
    private boolean injected = false;

    PlayerTorviVikBase(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // isInEditMode() is true in the layout editor preview, so there injection is skipped and
        // the injected fields stay null.
        if (!isInEditMode()) {
            inject();
        }
    }

    PlayerTorviVikBase(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (!isInEditMode()) {
            inject();
        }
    }

    @Override
    public final Object x() {
        // Goes through componentManager(), so the first call creates the manager and later calls
        // reuse it.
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
            PlayerTorviVikInjector injector = (PlayerTorviVikInjector) x();
            // The injector takes the concrete rail type, so this cast fails if the view is not a
            // PlayerTorviVik.
            PlayerTorviVik view = (PlayerTorviVik) UnsafeCasts.unsafeCast(this);
            injector.inject(view);
        }
    }
}
