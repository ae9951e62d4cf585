/*
 * Base for a Compose view that overrides inject. It casts itself to ComponentProvider, takes the
 * generated component, and passes itself as a PlayerContentRatingComposeView to
 * PlayerContentRatingComposeViewComponent.inject.
 */
package com.fenrario.feature.contentratings.ui.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class PlayerContentRatingComposeViewBase extends BaseAbstractComposeView {
    private boolean injected22;

    @Override
    protected void inject() {
        if (!this.injected22) {
            // The flag is set first, so any later call to inject does nothing.
            this.injected22 = true;
            ((PlayerContentRatingComposeViewComponent)((ComponentProvider)ComponentEntryPoints.cast(this)).generatedComponent()).inject((PlayerContentRatingComposeView)ComponentEntryPoints.cast(this));
        }

    }

    protected PlayerContentRatingComposeViewBase() {
        super(null, false);
    }
}
