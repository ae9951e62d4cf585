/*
 * Contract for streaming a series' episode list, keyed by its channel asset id.
 */
package com.dortano.feature.collections.usecase

import app.catalog2.Episode
import app.channel.events.AssetId
import kotlinx.coroutines.flow.Flow

interface SeriesEpisodesUseCase {
    fun getEpisodes(providerSeriesId: AssetId.ChannelAssetId): Flow<List<Episode>>
}
