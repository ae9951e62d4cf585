/*
 * Base for a LinearLayout badge view that fills its own dependencies during construction. Both
 * constructors call inject unless the view is in edit mode. inject takes the component from a
 * lazily created ActivityComponentManager and hands this view, cast to ContentRatingBadgesView, to
 * ContentRatingBadgesViewComponent.inject.
 */
package com.fenrario.feature.contentratings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import components.ComponentEntryPoints;
import components.ComponentProvider;

import managers.ActivityComponentManager;

@Instrumented
public abstract class ContentRatingBadgesViewBase extends LinearLayout implements ComponentProvider {
    /**
     * Stays null until the first call to getComponentManager, which creates it and keeps it for
     * later calls.
     */
    private ActivityComponentManager componentManager;
    private boolean injected;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().getComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = createComponentManager();
        }

        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this, false);
    }

    ContentRatingBadgesViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // isInEditMode is true in the layout editor preview, and injection is skipped there.
        if (!this.isInEditMode()) {
            this.inject();
        }

    }

    ContentRatingBadgesViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!this.isInEditMode()) {
            this.inject();
        }

    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before the component call, so any later call to inject returns
            // without injecting again.
            this.injected = true;
            ((ContentRatingBadgesViewComponent)this.generatedComponent()).inject((ContentRatingBadgesView)ComponentEntryPoints.cast(this));
        }

    }
}
