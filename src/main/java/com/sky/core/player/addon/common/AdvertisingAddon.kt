/*
 * Defines the contract for an addon that, from user, session, asset and playout data plus the
 * chosen audio, subtitle and territory, suspends while it fetches ad breaks and returns them as an
 * AdBreakResponse or null.
 */
package com.sky.core.player.addon.common

import com.sky.core.player.addon.common.ads.AdBreakResponse
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.UserMetadata
import kotlinx.coroutines.flow.FlowCollector

interface AdvertisingAddon {

    /**
     * The progress collector is nullable and untyped, so callers may leave it out.
     */
    @Suppress("LongParameterList")
    suspend fun fetchAds(
        userMetadata: UserMetadata,
        sessionData: SessionData,
        assetMetadata: AssetMetadata,
        playoutResponse: PlayoutResponse,
        assetId: String,
        isPrefetch: Boolean = false,
        selectedAudio: String,
        selectedSubtitle: String,
        territory: String,
        usesManifestManipulator: Boolean = false,
        isDoubleboxEnabled: Boolean,
        adIdEnabled: Boolean = false,
        adsFetchProgressFlowCollector: FlowCollector<*>?,
    ): AdBreakResponse?
}
