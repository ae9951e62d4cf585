/*
 * Callback a component implements to inject dependencies into a LiveImageDetailFragment.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LiveImageDetailInjector {
    void injectFragment(LiveImageDetailFragment fragment);
}
