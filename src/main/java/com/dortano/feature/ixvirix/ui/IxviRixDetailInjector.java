/*
 * Called once per fragment by IxviRixDetailHiltFragment.injectIfNeeded, after it casts itself to
 * IxviRixFragment.
 */
package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface IxviRixDetailInjector {
    /**
     * Injects IxviRixFragment, not AddOnPanelFragment.
     */
    void inject(IxviRixFragment fragment);
}
