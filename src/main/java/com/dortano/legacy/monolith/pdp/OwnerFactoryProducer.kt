/*
 * Supplies a ViewModel factory as a no-argument function, picked at call time from a lazily held
 * owner and a fragment.
 */
package com.dortano.legacy.monolith.pdp

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    // Prefers the owner's own factory and falls back to the fragment's.
    override fun invoke(): ViewModelProvider.Factory {
        // The lazy owner is first created here, and an owner that is not
        // HasDefaultViewModelProviderFactory falls back.
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
