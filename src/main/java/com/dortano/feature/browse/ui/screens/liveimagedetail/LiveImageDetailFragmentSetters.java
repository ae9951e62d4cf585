/*
 * Static helper that stores a LiveImageDetailItem NavigationHandler in the fragment's navigator
 * field. It does no null check, and a later call overwrites the earlier one.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class LiveImageDetailFragmentSetters {

    public static void setItemsProvider(LiveImageDetailFragment liveImageDetailFragment, NavigationHandler<LiveImageDetailItem> itemNavigation) {
        liveImageDetailFragment.navigator = itemNavigation;
    }
}
