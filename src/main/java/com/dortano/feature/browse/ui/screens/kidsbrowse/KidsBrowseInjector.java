/*
 * Callback through which a component injects a KidsBrowseFragment instance.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface KidsBrowseInjector {
    void injectFragment(KidsBrowseFragment fragment);
}
