/*
 * Contract for streaming a series' episodes as SeriesItem lists, looked up by a channel asset id.
 */
package com.dortano.legacy.collectionadapter.usecase

import kotlinx.coroutines.flow.Flow
import pdp.series.SeriesItem
import app.channel.events.AssetId.ChannelAssetId

interface GetLegacySeriesEpisodesUseCase {

    operator fun invoke(providerSeriesId: ChannelAssetId): Flow<List<SeriesItem>>

}
