/*
 * Injects the dependencies of a MediaTracksView from a Hilt view component during construction,
 * except in layout edit mode. The component comes from a ViewComponentManager that is created on
 * first request and then reused. injectView casts the component to MediaTracksInjector and this
 * view to MediaTracksView, so the concrete subclass must be a MediaTracksView.
 */
package com.dortano.feature.mediatracks.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MediaTracksInjectableView extends ConstraintLayout implements ym0.c_2 {

    /**
     * Created lazily without any lock, so it is only safe when one thread builds and reads it.
     */
    private ViewComponentManager viewComponentManager;

    MediaTracksInjectableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Layout previews have no component to inject from
        if (!isInEditMode()) {
            injectView();
        }
    }

    public final ViewComponentManager getComponentManager() {
        // Creates the manager on first use; every later call returns that same instance.
        if (viewComponentManager == null) {
            viewComponentManager = createComponentManager();
        }
        return viewComponentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void injectView() {
        if (!injected) {
            // Set before injecting, so repeat calls do nothing.
            injected = true;
            ((MediaTracksInjector) generatedComponent()).injectMediaTracksView((MediaTracksView) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Has no initializer, so it starts false and nothing resets it after the constructor's
     * injectView sets it.
     */
    private boolean injected;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
