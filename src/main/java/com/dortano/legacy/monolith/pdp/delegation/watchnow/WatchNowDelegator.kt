/*
 * Contract for resolving the Watch Now action of a details-page asset and publishing the resulting
 * WatchNextState values.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchnow

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.watchnow.provider.WatchNowProvider
import kotlinx.coroutines.channels.Channel
import watchnext.state.WatchNextState
import app.playback2.WatchNow

interface WatchNowDelegator {
    /**
     * [Channel] fed with the [WatchNextState] of each resolved [WatchNow].
     */
    val states: Channel<WatchNextState>

    /**
     * Handles a WatchNow result and applies it to page state.
     */
    suspend fun onWatchNow(watchNow: WatchNow)
    /**
     * Non-suspending entry point, unlike startWatchNow.
     */
    fun resolveWatchNow(asset: ItemBasicDetails, watchNowProvider: WatchNowProvider)
    /**
     * Suspending variant that begins resolution directly.
     */
    suspend fun startWatchNow(asset: ItemBasicDetails, watchNowProvider: WatchNowProvider)
}
