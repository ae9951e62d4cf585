package com.dortano.legacy.monolith.pdp.epoxy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import injection.ComponentEntryPoints;

@Instrumented
public abstract class PdpEpoxyModelBase extends BaseAbstractComposeView {
    private boolean injected;

    /**
     * Passes null and false to the base view; injection then runs through inject(), guarded so it
     * happens at most once.
     */
    protected PdpEpoxyModelBase() {
        super(null, false);
    }

    /** The inflation constructor its view uses; injection waits for injectIfNeeded. */
    protected PdpEpoxyModelBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
    }

    // Injects this instance once, through the component of the object it is attached to.
    @Override
    protected void injectIfNeeded() {
        // The flag is set before the inject call, so a failing inject is not retried on a later
        // call.
        if (!injected) {
            injected = true;
            ((EpoxyViewInjector) ((injection.ComponentProvider) ComponentEntryPoints.cast(this)).component()).inject((PdpEpoxyBackgroundImageView) ComponentEntryPoints.cast(this));
        }
    }

}
