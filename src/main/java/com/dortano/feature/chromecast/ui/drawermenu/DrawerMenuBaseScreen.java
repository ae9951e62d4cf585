package com.dortano.feature.chromecast.ui.drawermenu;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class DrawerMenuBaseScreen extends BaseAbstractComposeView {
    /**
     * Guards inject so the component binds this view at most once per instance.
     */
    private boolean bindDrawerOnce;

    // Binds this view through the component only on the first call.
    @Override // com.dortano.ui.core.compose.BaseAbstractComposeView
    protected void injectIfNeeded() {
        // The flag is set before the component call, so a call that throws still leaves the view
        // unbound, and later calls never retry.
        if (!bindDrawerOnce) {
            bindDrawerOnce = true;
            ((DrawerMenuBinder) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).bindMenu((ChromecastDrawerMenuView) ComponentEntryPoints.cast(this));
        }
    }

    protected DrawerMenuBaseScreen(android.content.Context context) {
        // Passes the context and false (not the Atlas theme) to the base constructor.
        super(context, false);
    }
}
