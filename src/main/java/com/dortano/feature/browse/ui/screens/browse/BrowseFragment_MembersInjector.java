/*
 * Static helpers that write injected values straight into BrowseFragment's fields; each assignment
 * needs the field reachable from this package.
 */
package com.dortano.feature.browse.ui.screens.browse;

import com.dortano.feature.actionsmenu.ActionsMenuNavigation;
import com.dortano.ui.arch.NavigationHandler;

public final class BrowseFragment_MembersInjector {
    /**
     * Sets the navigator field to the given navigation handler.
     */
    public static void injectNavigator(BrowseFragment instance, NavigationHandler<BrowseAction> navigationHandler) {
        instance.navigator = navigationHandler;
    }

    /**
     * Stores the actions menu navigation on the fragment, replacing any earlier value.
     */
    public static void injectActionsMenuFragmentNavigation(BrowseFragment instance, ActionsMenuNavigation actionsMenuFragmentNavigation) {
        instance.actionsMenuFragmentNavigation = actionsMenuFragmentNavigation;
    }
}
