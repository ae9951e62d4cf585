/*
 * Logs, asks the session ad manager for ad break data for one playout response, and passes the
 * resulting pair to the given callback, such as AdsResponseHandler.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakDataHolder
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.cvLogger.CvLog

class FetchAdBreakDataContinuation(
    private val impl: SessionPrecursorImpl,
    private val response: PlayoutResponse,
    private val function: (Pair<PlayoutResponse, AdBreakDataHolder>) -> Unit
) {

    /**
     * Suspends until obtainAdBreakData returns; the callback runs only after that, and an
     * exception thrown there skips it.
     */
    suspend fun invokeFetch() {
        CvLog.d(impl.tag, message = ObtainAdBreakDataLog)
        function(impl.sessionAdManager.obtainAdBreakData(
            playoutResponse = response,
            sessionItem = impl.sessionItem,
            isPrefetch = impl.isPrefetchSession,
            onStateUpdate = FetchingAdsEmitter(impl)
        ))
    }
}
