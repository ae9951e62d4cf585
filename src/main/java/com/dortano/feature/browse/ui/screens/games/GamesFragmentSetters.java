/*
 * Static helper that writes a NavigationHandler straight into the fragment's navigator field. It
 * does no null check, and a later call replaces the earlier handler.
 */
package com.dortano.feature.browse.ui.screens.games;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class GamesFragmentSetters {

    public static void setItemsProvider(GamesBrowseFragment gamesFragment, NavigationHandler<GamesItem> navigator) {
        gamesFragment.navigator = navigator;
    }
}
