package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.addon.common.videoAdsConfiguration.SessionData

/**
 * A builder for the bootstrap URL used for passing control of the playout to VelnoDex.
 */
interface BootstrapUrlBuilder {

    /**
     * Builds the URL to be passed to VelnoDex CSM when passing control for playout of VOD content.
     *
     * @param playoutResponseData The [CommonPlayoutResponseData] containing the information to use for generating the URL.
     * @param userMetadata The [UserMetadata] containing the information to use for generating the URL.
     */
    fun buildVodUrl(
        playoutResponseData: CommonPlayoutResponseData,
        userMetadata: UserMetadata
    ): String?

    /**
     * Builds the URL to be passed to VelnoDex CSM when passing control for playout of live content.
     *
     * @param assetId The asset id.
     * @param isPrefetch Whether the URL is built for prefetching.
     * @param userMetadata The [UserMetadata] containing the information to use for generating the URL.
     * @param sessionData The [SessionData] of the session, if any.
     * @param assetMetadata The [AssetMetadata] of the asset, if any.
     * @param playoutResponseData The [CommonPlayoutResponseData] object containing the info related to session and asset
     */
    suspend fun buildLiveUrl(
        assetId: String,
        isPrefetch: Boolean,
        userMetadata: UserMetadata,
        sessionData: SessionData?,
        assetMetadata: AssetMetadata?,
        playoutResponseData: CommonPlayoutResponseData
    ): String?

    /**
     * Builds the URL to be passed to VelnoDex CSM when passing control for playout of SLE ads.
     *
     * @param userMetadata The [UserMetadata] containing the information to use for generating the URL.
     * @param isPrefetch Whether the URL is built for prefetching.
     * @param sessionData The [SessionData] of the session, if any.
     * @param assetMetadata The [AssetMetadata] of the asset, if any.
     * @param playoutResponseData The [CommonPlayoutResponseData] object containing the info related to session and asset
     */
    suspend fun buildSLEUrl(
        userMetadata: UserMetadata,
        isPrefetch: Boolean,
        sessionData: SessionData?,
        assetMetadata: AssetMetadata?,
        playoutResponseData: CommonPlayoutResponseData
    ): String?
}
