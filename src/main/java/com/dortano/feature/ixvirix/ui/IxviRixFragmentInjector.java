/*
 * Called once per fragment by IxviRixHiltFragment.injectIfNeeded, which first casts itself to
 * AddOnPanelFragment.
 */
package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface IxviRixFragmentInjector {
    /**
     * Injects AddOnPanelFragment, not IxviRixFragment.
     */
    void inject(AddOnPanelFragment fragment);
}
