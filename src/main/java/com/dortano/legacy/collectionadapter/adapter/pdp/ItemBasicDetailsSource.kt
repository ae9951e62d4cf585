/*
 * Contract for turning a linked-episodes catalog asset into ItemBasicDetails, possibly suspending
 * while it does so.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.LinkedEpisodesMarker
import com.selnelix.domain.pdp.entity.ItemBasicDetails

internal interface ItemBasicDetailsSource {
    suspend fun fetchBasicDetails(asset: LinkedEpisodesMarker): ItemBasicDetails
}
