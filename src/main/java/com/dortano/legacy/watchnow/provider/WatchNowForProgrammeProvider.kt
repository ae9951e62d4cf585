/*
 * Declares a suspending contract that turns a programme asset, plus the outcome of a
 * continue-watching lookup, into a WatchNow value.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.playback2.WatchNow

@Instrumented
interface WatchNowForProgrammeProvider {
    suspend fun get(
        asset: ItemBasicDetails,
        continueWatchingSuccess: Boolean,
        continueWatchingAsset: CollectionAssetUiModel?,
        continueWatchingSynced: Boolean,
    ): WatchNow
}
