package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakDataHolder
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toBase
import com.sky.core.player.sdk.common.ovp.toCommon

/**
 * Converts the [PlayoutResponse] to the common type, calls
 * [com.sky.core.player.sdk.addon.AddonManager.sessionDidStart], then converts the result back
 * and passes it together with the ad break data to [onSessionStarted].
 */
private class SessionStartLambda(
    private val playoutData: Pair<PlayoutResponse, AdBreakDataHolder?>,
    private val onSessionStarted: (Pair<PlayoutResponse, AdBreakDataHolder?>) -> Unit,
    private val session: SessionPrecursorImpl,
    private val startFlag: Boolean
) {

    suspend operator fun invoke() {
        // The addon manager works on the common response type, converted using the session item's
        // asset type.
        val playoutResponse = playoutData.first.toCommon(session.sessionItem.assetType)
        // Read, but no asset metadata is handed to the addon manager here
        session.assetMetadata
        val asyncResponse = session.addonManager.sessionDidStart(
            playoutResponse,
            null,
            session.sessionOptions.toCommonSessionOptions(),
            startFlag
        )
        // Suspends until the addons finish; if this throws, onSessionStarted is never called.
        val commonResponse = asyncResponse.await()
        val baseResponse = commonResponse.toBase(session.sessionItem)

        // Ad break data passes through untouched; only the playout response goes through the
        // addons.
        onSessionStarted.invoke(baseResponse to playoutData.second)
    }
}
