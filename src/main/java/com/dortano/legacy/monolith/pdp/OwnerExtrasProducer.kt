/*
 * Supplies ViewModel creation extras as a no-argument function, resolved again on each call.
 */
package com.dortano.legacy.monolith.pdp

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class OwnerExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {

    // Explicit extras first, then the owner's defaults, else empty extras.
    override fun invoke(): CreationExtras {
        // owner.value is only read when extrasProducer is null, so a given producer leaves the
        // lazy owner uncreated.
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
