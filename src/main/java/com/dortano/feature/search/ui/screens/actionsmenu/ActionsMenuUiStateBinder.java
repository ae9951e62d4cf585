/*
 * A static setter that writes the given NavigationHandler into the fragment's navigator field. It
 * does no null check and overwrites any earlier value.
 */
package com.dortano.feature.search.ui.screens.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class ActionsMenuUiStateBinder {
    public static void setUiState(SearchTileActionsMenuFragment searchTileActionsMenuFragment, NavigationHandler<SearchNavigationEvent> navigationEvent) {
        searchTileActionsMenuFragment.navigator = navigationEvent;
    }
}
