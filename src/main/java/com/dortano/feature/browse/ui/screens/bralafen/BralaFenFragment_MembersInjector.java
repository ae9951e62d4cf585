/*
 * Assigns a given navigation handler directly to the dialog's navigator field, which must stay
 * non-private.
 */
package com.dortano.feature.browse.ui.screens.bralafen;

import com.dortano.ui.arch.NavigationHandler;

public final class BralaFenFragment_MembersInjector {
    public static void injectViewModelProvider(BralaFenDialogFragment instance, NavigationHandler<BralaFenNavigation> viewModelProvider) {
        instance.navigator = viewModelProvider;
    }
}
