/*
 * A ConstraintLayout base that injects a SleHud during construction, except in edit mode, through
 * a LiveHudInjector taken from a lazily created ActivityComponentManager. That manager's component
 * is also what this view reports as its own generated component.
 */
package com.dortano.player.ui.hud.sle;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import componentmanagers.ActivityComponentManager;
import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class LiveHudView extends ConstraintLayout implements ComponentProvider {

    private ActivityComponentManager presenter;
    private boolean injected;

    LiveHudView(Context context) {
        super(context);

        // Edit mode skips injection, so no component is created when layout tools render the view.
        if (!isInEditMode()) {
            injectComponent();
        }
    }

    public final ActivityComponentManager getPresenter() {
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
            // A component that does not implement LiveHudInjector makes this cast throw
            // ClassCastException, after injected is already true, so the call is not retried.
            LiveHudInjector injector = (LiveHudInjector) generatedComponent();
            injector.inject((SleHud) ComponentEntryPoints.get(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getPresenter().generatedComponent();
    }
}
