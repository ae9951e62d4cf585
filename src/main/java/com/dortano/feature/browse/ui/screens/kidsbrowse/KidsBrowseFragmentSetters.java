/*
 * Static helpers that write a KidsBrowseAction NavigationHandler and an ActionsMenuNavigation
 * directly into KidsBrowseFragment fields. They do no null check, and each call replaces whatever
 * the field held.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.actionsmenu.ActionsMenuNavigation;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class KidsBrowseFragmentSetters {

    public static void setItemsProvider(KidsBrowseFragment browseFragment, NavigationHandler<KidsBrowseAction> kidsBrowseItemNavigation) {
        browseFragment.navigator = kidsBrowseItemNavigation;
    }

    /**
     * Touches only actionsMenuFragmentNavigation; navigator is set separately by setItemsProvider.
     */
    public static void setActionsMenu(KidsBrowseFragment browseFragment, ActionsMenuNavigation actionsMenuNavigation) {
        browseFragment.actionsMenuFragmentNavigation = actionsMenuNavigation;
    }
}
