package com.dortano.player.ui.hud.pictureinpicture;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import vm0.i_2;

import ym0.e_2;

/**
 * Base for the picture-in-picture HUD. It has the same once-only, constructor-time injection
 * pattern as the other HUD bases.
 */
@Instrumented
public abstract class PictureInPictureHudLayoutBase extends ConstraintLayout implements ym0.c_2 {
    private i_2 component;
    private boolean injected = false;

    PictureInPictureHudLayoutBase(Context context) {
        super(context);
        // Skipped in the layout editor, where no component exists to inject from.
        if (!isInEditMode()) {
            injectOnce();
        }
    }

    @Override
    public final Object x() {
        return getComponent().x();
    }

    public final i_2 getComponent() {
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    protected i_2 createComponent() {
        return new i_2(this, false);
    }

    /**
     * The flag is set before the call, so injection runs at most once.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((PictureInPictureHudInjector) x()).injectPictureInPictureHud((PictureInPictureHud) e_2.a(this));
        }
    }
}
