/*
 * Static helpers that assign collaborators directly to GroupDetailFragment fields: a
 * NavigationHandler for group detail actions and an ActionsMenuNavigation. Neither checks for
 * null, and each call overwrites the previous value.
 */
package com.dortano.feature.browse.ui.screens.group;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.actionsmenu.ActionsMenuNavigation;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class GroupFragmentSetters {

    public static void setItemsProvider(GroupDetailFragment groupDetailFragment, NavigationHandler<GroupDetailAction> groupItemNavigation) {
        groupDetailFragment.navigator = groupItemNavigation;
    }

    /**
     * Writes only actionsMenuFragmentNavigation and leaves navigator as it was.
     */
    public static void setActionsMenu(GroupDetailFragment groupDetailFragment, ActionsMenuNavigation actionsMenuNavigation) {
        groupDetailFragment.actionsMenuFragmentNavigation = actionsMenuNavigation;
    }
}
