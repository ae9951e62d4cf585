/*
 * Declares a stream of WatchNow values plus two triggers that compute one, either from a series or
 * from a continue-watching item.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import kotlinx.coroutines.flow.Flow
import pdp.series.Series
import app.playback2.WatchNow

@Instrumented
interface WatchNowProvider {
    fun observeWatchNow(): Flow<WatchNow>
    fun determineWatchNowFromSeries(asset: Series)
    fun determineWatchNowFromContinueWatching(asset: ItemBasicDetails)
}
