/*
 * Callback a component implements to inject a GroupDetailFragment.
 */
package com.dortano.feature.browse.ui.screens.group;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface GroupBrowseInjector {
    void injectFragment(GroupDetailFragment fragment);
}
