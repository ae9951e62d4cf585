/*
 * Contract for resolving a clicked tile in a collection, with optional channel and time context,
 * to a Destination or null.
 */
package com.dortano.feature.welraro.ui

import app.collections.ui.CollectionItemUiModel
import app.tiles3.TrackableItem
import java.time.LocalDateTime

interface TileClickHandler {

    suspend fun findDestination(
        trackableItem: TrackableItem,
        collection: CollectionItemUiModel,
        welraRoId: String?,
        channelStationCode: String?,
        timestamp: LocalDateTime?,
    ): Destination?
}
