/*
 * Declares an asset availability source: two streams of success-or-failure results keyed by a
 * nullable asset id, plus a stream of child actions for a loaded asset.
 */
package com.dortano.feature.pdp.ui.domain

import kotlinx.coroutines.flow.Flow
import app.cta.CallToAction
import app.channel.events.AssetId
import common.result.Result
import app.catalog2.LinkedEpisodesMarker

internal interface AssetAvailabilitySource {
    fun observeAvailability(assetId: AssetId?): Flow<Result<LinkedEpisodesMarker, out Throwable>>
    fun observeAvailabilityChanges(assetId: AssetId?): Flow<Result<LinkedEpisodesMarker, out Throwable>>
    fun getAssetChildren(asset: LinkedEpisodesMarker): Flow<List<CallToAction>>
}
