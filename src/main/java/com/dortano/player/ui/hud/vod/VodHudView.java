/*
 * A ConstraintLayout base that injects a VodHud once during construction, except in edit mode. It
 * builds an ActivityComponentManager on first use, reports that manager's component as its own,
 * and casts that component to VodHudInjector to inject the VodHud that ComponentEntryPoints
 * returns for this view.
 */
package com.dortano.player.ui.hud.vod;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import componentmanagers.ActivityComponentManager;
import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class VodHudView extends ConstraintLayout implements ComponentProvider {

    private ActivityComponentManager presenter;
    private boolean injected;

    VodHudView(Context context) {
        super(context);

        // Injection calls generatedComponent, which builds the manager through createPresenter, so
        // an override of createPresenter runs inside this constructor, before any subclass field
        // initializers.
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
            VodHudInjector injector = (VodHudInjector) generatedComponent();
            injector.inject((VodHud) ComponentEntryPoints.get(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getPresenter().generatedComponent();
    }
}
