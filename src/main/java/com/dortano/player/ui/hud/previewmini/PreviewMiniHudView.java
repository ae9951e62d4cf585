/*
 * A BaseAbstractComposeView base whose injectIfNeeded override injects a PreviewMiniHud once,
 * whenever the base class calls it.
 */
package com.dortano.player.ui.hud.previewmini;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class PreviewMiniHudView extends BaseAbstractComposeView {

    private boolean injected;

    // Injects this view's dependencies once, through the enclosing component's injector.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            // Both casts apply to ComponentEntryPoints.get(this); if that returns one object, it
            // must be both a ComponentProvider and a PreviewMiniHud, or a ClassCastException
            // follows after injected is already true.
            PreviewMiniInjector injector = (PreviewMiniInjector) ((ComponentProvider) ComponentEntryPoints.get(this)).generatedComponent();
            injector.inject((PreviewMiniHud) ComponentEntryPoints.get(this));
        }
    }

    protected PreviewMiniHudView(android.content.Context context) {
        super(context, false);
    }
}
