/*
 * Base layout for ProfilePinView that injects its dependencies through Hilt during construction.
 * Both constructors call injectMembers unless the view is in edit mode. That method gets the
 * generated component from a lazily built ViewComponentManager, casts it to ProfilePinViewInjector
 * and passes this view as a ProfilePinView. The constructors are package-private, so subclasses
 * must live in this package.
 */
package com.galratec.feature.profiles.ui.pin.pinView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class ProfilePinViewBase extends ConstraintLayout implements GeneratedComponentManager {
    private ViewComponentManager component;

    private boolean injected = false;

    /**
     * Two-argument constructor, used when the view is inflated from XML without a style attribute;
     * it injects just like the three-argument form.
     */
    ProfilePinViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            injectMembers();
        }
    }

    public final ViewComponentManager getComponent() {
        // Created on the first call and cached afterwards, so both constructors share one manager
        // per view.
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    protected ViewComponentManager createComponent() {
        return new ViewComponentManager(this, false);
    }

    protected void injectMembers() {
        // The injected flag is set first, so a second call does nothing. The instance must be a
        // ProfilePinView, or the checked cast below throws ClassCastException.
        if (!injected) {
            injected = true;
            ((ProfilePinViewInjector) generatedComponent()).inject((ProfilePinView) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    /**
     * Three-argument constructor taking a default style attribute; it repeats the edit-mode check
     * before injecting.
     */
    ProfilePinViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            injectMembers();
        }
    }
}
