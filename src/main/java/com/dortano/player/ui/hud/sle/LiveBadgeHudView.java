/*
 * A BaseAbstractComposeView base that injects a HudLiveBadgeComposeView once, through a
 * LiveBadgeInjector taken from the ComponentProvider that ComponentEntryPoints returns for this
 * view.
 */
package com.dortano.player.ui.hud.sle;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class LiveBadgeHudView extends BaseAbstractComposeView {

    private boolean injected;

    // Injects this view's dependencies once, through the enclosing component's injector.
    @Override
    protected void injectComponent() {
        if (!injected) {
            injected = true;
            LiveBadgeInjector injector = (LiveBadgeInjector) ((ComponentProvider) ComponentEntryPoints.get(this)).generatedComponent();
            injector.inject((HudLiveBadgeComposeView) ComponentEntryPoints.get(this));
        }
    }

    protected LiveBadgeHudView() {
        // Passes null as the context and false to the base constructor, so this class supplies no
        // Context of its own.
        super(null, false);
    }
}
