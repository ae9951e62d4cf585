/*
 * A ConstraintLayout base that has its fields injected as soon as it is constructed. The
 * constructor calls inject, which asks component() for the component, casts it to
 * EpoxyLayoutInjector and passes this view, cast to PdpEpoxyPlayerView. component() delegates to
 * an ActivityComponentManager that getComponentManager creates on first use and then reuses. The
 * injected flag limits injection to one run per instance.
 */
package com.dortano.legacy.monolith.pdp.epoxy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import injection.ComponentEntryPoints;

@Instrumented
public abstract class PdpEpoxyLayoutBase extends ConstraintLayout implements injection.ComponentProvider {
    private componentmanager.ActivityComponentManager componentManager;
    private boolean injected;

    PdpEpoxyLayoutBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor's edit mode injection is skipped entirely, so no component manager
        // is created.
        if (!isInEditMode()) {
            inject();
        }
    }

    public final componentmanager.ActivityComponentManager getComponentManager() {
        // Created on the first call and kept; unlike the activity's manager, there is no lock
        // here.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected componentmanager.ActivityComponentManager createComponentManager() {
        return new componentmanager.ActivityComponentManager(this, false);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((EpoxyLayoutInjector) component()).inject((PdpEpoxyPlayerView) ComponentEntryPoints.cast(this));
        }
    }

    @Override
    public final Object component() {
        return getComponentManager().component();
    }
}
