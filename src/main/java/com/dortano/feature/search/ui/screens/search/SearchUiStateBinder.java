/*
 * A static setter that stores the NavigationHandler in the fragment's navigator field, overwriting
 * it with no null check.
 */
package com.dortano.feature.search.ui.screens.search;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class SearchUiStateBinder {
    public static void setUiState(SearchFragment searchFragment, NavigationHandler<SearchScreenAction> navigationEvent) {
        searchFragment.navigator = navigationEvent;
    }
}
