/*
 * Gives an AppCompatImageButton-based button Hilt field injection. Either constructor calls
 * inject() outside the layout editor. inject() casts the component returned by x() to
 * LegacyFastForwardButtonInjector and passes this object to it as a LegacyFastForwardButton. x()
 * gets the component from a ViewComponentManager that is built the first time it is needed.
 */
package com.dortano.player.ui.fastforwardbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class LegacyFastForwardButtonBase extends AppCompatImageButton implements c_2 {

    private ViewComponentManager componentManager;
    /**
     * Flipped before the injector call, so any later inject() returns at once.
     */
    private boolean injected = false;

    LegacyFastForwardButtonBase(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            inject();
        }
    }

    LegacyFastForwardButtonBase(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (!isInEditMode()) {
            inject();
        }
    }

    @Override
    public final Object x() {
        return componentManager().generatedComponent();
    }

    protected ViewComponentManager createComponentManager() {
        // false is Hilt's hasFragmentBindings flag, so the component is not taken from a fragment.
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
            LegacyFastForwardButtonInjector injector = (LegacyFastForwardButtonInjector) x();
            // Throws ClassCastException unless this object is a LegacyFastForwardButton, the only
            // type the injector accepts.
            LegacyFastForwardButton view = (LegacyFastForwardButton) UnsafeCasts.unsafeCast(this);
            injector.inject(view);
        }
    }
}
