/*
 * Supplies the ViewModel store of a lazily held owner.
 */
package com.dortano.legacy.monolith.pdp

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProducer(
    private val owner: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // Forces the lazy owner on the first call.
        return owner.value.viewModelStore
    }
}
