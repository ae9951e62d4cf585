/*
 * Base layout for a pin cell overlay that injects itself through Hilt when constructed.
 * injectMembers builds the ViewComponentManager on first use and takes its generated component. It
 * casts that component to ProfilePinOverlayInjector and passes this view as a PinCellView. The
 * injected flag keeps injection to one run.
 */
package com.galratec.feature.profiles.ui.pin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
abstract class ProfilePinOverlayBase extends ConstraintLayout implements GeneratedComponentManager {
    private ViewComponentManager component;

    private boolean injected = false;

    ProfilePinOverlayBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout editor previews are not injected, because isInEditMode is true there.
        if (!isInEditMode()) {
            injectMembers();
        }
    }

    public final ViewComponentManager getComponent() {
        // Lazily created and then reused, so every generatedComponent call goes to one manager.
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    protected ViewComponentManager createComponent() {
        return new ViewComponentManager(this, false);
    }

    protected void injectMembers() {
        // Runs once per instance, because the flag is set before inject. Subclasses must be
        // PinCellView instances, or the checked cast below throws ClassCastException.
        if (!injected) {
            injected = true;
            ((ProfilePinOverlayInjector) generatedComponent()).inject((PinCellView) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }
}
