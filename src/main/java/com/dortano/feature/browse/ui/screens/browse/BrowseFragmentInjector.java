/*
 * Declares the single inject method BrowseFragmentBase calls on its component.
 */
package com.dortano.feature.browse.ui.screens.browse;

public interface BrowseFragmentInjector {
    public abstract void inject(BrowseFragment fragment);
}
