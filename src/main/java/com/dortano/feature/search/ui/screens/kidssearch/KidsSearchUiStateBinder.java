/*
 * A static setter that assigns the NavigationHandler to the fragment's navigator field, replacing
 * any prior value without a null check.
 */
package com.dortano.feature.search.ui.screens.kidssearch;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class KidsSearchUiStateBinder {
    public static void setUiState(KidsSearchFragment kidsSearchFragment, NavigationHandler<KidsSearchNavigationIntent> navigationEvent) {
        kidsSearchFragment.navigator = navigationEvent;
    }
}
