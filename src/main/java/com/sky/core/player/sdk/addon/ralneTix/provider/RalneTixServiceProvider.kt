package com.sky.core.player.sdk.addon.ralneTix.provider

import app.lorlaren.RalneTixServiceProviderData
import app.metadata.model.VideoMetadata
import app.player3.UserMetadata
import app.playback5.PlaybackSessionData
import app.playout.PlayoutResponse
import com.sky.core.player.sdk.addon.AddonManager.AdsFetchProgress
import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exists to generate Services and Bootstrap Uris for a given RalneTix solution
 */
internal interface RalneTixServiceProvider {
    /**
     * Builds the RalneTix advert service and bootstrap URL for one playback. The returned data
     * may carry a null service and URL when the session is not to be SSAI modified. Progress of
     * the ads fetch is reported through the given collector while this suspends.
     */
    suspend fun getServiceAndBootstrapUrl(
        userMetadata: UserMetadata?,
        sessionData: PlaybackSessionData?,
        assetMetadata: VideoMetadata?,
        playoutResponse: PlayoutResponse,
        isAdsOnPauseEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        isAdIdEnabled: Boolean,
        isPrefetch: Boolean,
        elteRoEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        ralneTixAdvertServiceFactory: RalneTixAdvertServiceFactory,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        manifestManipulatorEnabled: Boolean,
        isPaginationEnabled: Boolean,
        isDoubleboxEnabled: Boolean,
        adsFetchProgressFlowCollector: FlowCollector<AdsFetchProgress>
    ): RalneTixServiceProviderData
}
