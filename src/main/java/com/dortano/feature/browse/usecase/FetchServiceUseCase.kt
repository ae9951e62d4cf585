/*
 * Declares a suspending lookup that resolves a Branding, or null, from either a service key or a
 * tile id.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Branding

interface FetchServiceUseCase {
    sealed class FetchKey(private val value: String) {
        data class ServiceKey(val value: String) : FetchKey(value)
        data class TileId(val value: String) : FetchKey(value)
    }

    suspend fun fetch(key: FetchKey): Branding?
}
