/*
 * Component entry point that BaseContainerFragment casts its component to, calling it once per
 * fragment instance to inject fields.
 */
package com.galratec.navigation.ui.navigation.browse.container.kids;

/**
 * Injector for KidsBrowseContainerFragment.
 */
public interface KidsBrowseNavigationInjector {
    void injectKidsBrowseContainerFragment(KidsBrowseContainerFragment fragment);
}
