/*
 * Declares the ad steps a session needs: deriving stream candidates from a playout response,
 * setting up an ad session, and fetching ads.
 */
package com.sky.core.player.sdk.sessionController

import app.playout.PlayoutResponse
import app.player3.SessionItemBase
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.session.SessionMetadata as AdSessionMetadata
import ads.model.AdBreakDataHolder
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.StreamProvider

internal interface SessionAdManager {

    /**
     * Nullable result: callers must handle a playout response that yields no StreamProvider.
     */
    fun buildAdsCandidates(playoutResponse: PlayoutResponse): StreamProvider?

    fun initAdSession(
        sessionItem: SessionItemBase,
        sessionOptions: SessionOptions,
        clientData: UserMetadata?,
        sessionMetadata: AdSessionMetadata
    )

    /**
     * Suspends until the fetch ends and returns a playout response paired with the ad break data;
     * the callback is handed AdsFetchEvent values along the way.
     */
    suspend fun fetchAds(
        playoutResponse: PlayoutResponse,
        sessionItem: SessionItemBase,
        enableAdId: Boolean,
        isPrefetch: Boolean,
        onFetchingAdsEvent: (AddonManager.AdsFetchEvent) -> Unit
    ): Pair<PlayoutResponse, AdBreakDataHolder>
}
