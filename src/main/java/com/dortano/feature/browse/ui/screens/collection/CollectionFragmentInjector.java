/*
 * Declares the inject method CollectionFragmentBase invokes on its component.
 */
package com.dortano.feature.browse.ui.screens.collection;

public interface CollectionFragmentInjector {
    public abstract void inject(CollectionDetailFragment fragment);
}
