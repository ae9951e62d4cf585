/*
 * Static setters that assign injected collaborators directly to CollectionDetailFragment's fields,
 * so those fields must not be private.
 */
package com.dortano.feature.browse.ui.screens.collection;

import com.dortano.feature.actionsmenu.ActionsMenuNavigation;
import com.dortano.ui.arch.NavigationHandler;

public final class CollectionFragment_MembersInjector {
    public static void injectViewModelProvider(CollectionDetailFragment instance, NavigationHandler<CollectionDetailAction> viewModelProvider) {
        instance.navigator = viewModelProvider;
    }


    /**
     * Stores the actions menu navigation in actionsMenuFragmentNavigation.
     */
    public static void injectActionsMenu(CollectionDetailFragment instance, ActionsMenuNavigation actionsMenuProvider) {
        instance.actionsMenuFragmentNavigation = actionsMenuProvider;
    }
}
