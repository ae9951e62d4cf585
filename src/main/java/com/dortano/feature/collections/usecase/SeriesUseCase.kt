/*
 * Contract for streaming the episodes of a series, which is identified by a channel asset id.
 */
package com.dortano.feature.collections.usecase

import app.channel.events.AssetId
import app.catalog2.Episode
import kotlinx.coroutines.flow.Flow

interface SeriesUseCase {
    fun fetchSeries(providerSeriesId: AssetId.ChannelAssetId): Flow<List<Episode>>
}
