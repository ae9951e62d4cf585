/*
 * Declares the one method that injectIfNeeded in ActionsMenuHiltFragment calls to hand the
 * fragment its dependencies.
 */
package com.dortano.feature.search.ui.screens.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ActionsMenuFragmentInjector {
    void injectFragment(SearchTileActionsMenuFragment searchTileActionsMenuFragment);
}
