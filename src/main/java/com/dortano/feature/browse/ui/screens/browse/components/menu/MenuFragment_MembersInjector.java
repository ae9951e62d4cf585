/*
 * Writes the given navigation handler into the menu dialog's navigator field by direct field
 * access.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu;

import com.dortano.ui.arch.NavigationHandler;

public final class MenuFragment_MembersInjector {
    public static void injectViewModelProvider(BrowseMenuDialogFragment instance, NavigationHandler<BrowseMenuAction> viewModelProvider) {
        instance.navigator = viewModelProvider;
    }
}
