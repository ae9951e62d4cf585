/*
 * Supplies a ViewModel factory as a no-argument function, choosing it at call time from a lazily
 * held store owner.
 */
package com.dortano.legacy.monolith.pdp

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    // Prefers the owner's own factory and falls back to the fragment's.
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value creates the owner on the first call, and any owner without a default
        // factory takes the fallback.
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
