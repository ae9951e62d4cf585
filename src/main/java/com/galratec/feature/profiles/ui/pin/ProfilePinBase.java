/*
 * Base layout for a pin view that fills its own fields through Hilt. The constructor calls
 * injectMembers. That method asks a lazily created ViewComponentManager for the generated
 * component, casts it to ProfilePinInjector and passes this view as a ProfilePinHost. The injected
 * flag limits injection to one run per instance.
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
abstract class ProfilePinBase extends ConstraintLayout implements GeneratedComponentManager {
    private ViewComponentManager component;

    private boolean injected = false;

    ProfilePinBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor preview, where isInEditMode is true, so previews render
        // without dependencies.
        if (!isInEditMode()) {
            injectMembers();
        }
    }

    public final ViewComponentManager getComponent() {
        // Created on first use, normally by the constructor's injection call; every later call
        // returns the same manager.
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    protected ViewComponentManager createComponent() {
        return new ViewComponentManager(this, false);
    }

    protected void injectMembers() {
        // The flag is set before inject runs, so a repeated call does nothing even if the first
        // attempt threw. The instance must be a ProfilePinHost, or the checked cast below throws
        // ClassCastException.
        if (!injected) {
            injected = true;
            ((ProfilePinInjector) generatedComponent()).inject((ProfilePinHost) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }
}
