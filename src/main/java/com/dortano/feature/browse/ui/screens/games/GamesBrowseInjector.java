/*
 * Callback through which a component injects dependencies into a GamesBrowseFragment instance.
 */
package com.dortano.feature.browse.ui.screens.games;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface GamesBrowseInjector {
    void injectFragment(GamesBrowseFragment fragment);
}
