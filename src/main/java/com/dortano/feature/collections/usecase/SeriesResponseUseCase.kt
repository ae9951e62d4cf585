/*
 * Contract for streaming a series, possibly null, looked up by its channel asset id.
 */
package com.dortano.feature.collections.usecase

import app.catalog2.Series
import app.channel.events.AssetId
import kotlinx.coroutines.flow.Flow

interface SeriesResponseUseCase {
    fun getSeriesResponse(providerSeriesId: AssetId.ChannelAssetId): Flow<Series?>
}
