/*
 * Declares how a component injects a BrowseMenuDialogFragment for MenuFragmentBase.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu;

public interface MenuFragmentInjector {
    public abstract void inject(BrowseMenuDialogFragment fragment);
}
