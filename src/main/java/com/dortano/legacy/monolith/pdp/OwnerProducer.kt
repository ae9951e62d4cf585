/*
 * Wraps an owner lambda as a Function0.
 */
package com.dortano.legacy.monolith.pdp

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        // Calls the lambda anew on every invoke, so nothing is cached.
        return ownerProducer()
    }
}
