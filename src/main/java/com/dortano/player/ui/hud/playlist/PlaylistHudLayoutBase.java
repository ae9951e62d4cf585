/*
 * Base ConstraintLayout that injects itself while being constructed. injectOnce casts the Hilt
 * component from x() to PlaylistHudInjector and passes this view as a PlaylistHudView. Outside the
 * layout editor this happens at most once per instance.
 */
package com.dortano.player.ui.hud.playlist;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class PlaylistHudLayoutBase extends ConstraintLayout implements ym0.c_2 {
    private ViewComponentManager component;
    private boolean injected = false;

    PlaylistHudLayoutBase(Context context) {
        super(context);
        if (!isInEditMode()) {
            injectOnce();
        }
    }

    /**
     * Resolves through getComponent, so the first call, made during construction, creates the
     * ViewComponentManager.
     */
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
        // The flag is checked and set before the cast, so a failing cast still leaves injected
        // true.
        if (!injected) {
            injected = true;
            ((PlaylistHudInjector) x()).injectPlaylistHud((PlaylistHudView) UnsafeCasts.unsafeCast(this));
        }
    }
}
