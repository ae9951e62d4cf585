/*
 * A ConstraintLayout base that injects its dependencies during construction, except in edit mode.
 * It lazily builds an ActivityComponentManager, reports that manager's component as its own, casts
 * it to PreviewHudInjector and passes in the PreviewHud that ComponentEntryPoints returns for this
 * view.
 */
package com.dortano.player.ui.hud.preview;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import componentmanagers.ActivityComponentManager;
import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class PreviewHudView extends ConstraintLayout implements ComponentProvider {

    private ActivityComponentManager presenter;
    /**
     * Set before inject runs, so a second injectComponent call, or a retry after inject throws,
     * does nothing.
     */
    private boolean injected;

    PreviewHudView(Context context) {
        super(context);

        if (!isInEditMode()) {
            injectComponent();
        }
    }

    public final ActivityComponentManager getPresenter() {
        // The constructor reaches here through injectComponent and generatedComponent, so outside
        // edit mode the manager is created during construction.
        if (presenter == null) {
            presenter = createPresenter();
        }

        return presenter;
    }

    protected ActivityComponentManager createPresenter() {
        return new ActivityComponentManager(this, false);
    }

    // Injects this view's dependencies once, through the component's injector.
    protected void injectComponent() {
        if (!injected) {
            injected = true;
            PreviewHudInjector injector = (PreviewHudInjector) generatedComponent();
            injector.inject((PreviewHud) ComponentEntryPoints.get(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getPresenter().generatedComponent();
    }
}
