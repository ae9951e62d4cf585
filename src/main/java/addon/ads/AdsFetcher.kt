/*
 * Declares a suspending ad-break fetch that takes user, session, asset and playout data plus
 * playback settings, and reports progress through the given flow collector.
 */
package addon.ads

import com.sky.core.player.sdk.addon.AddonManager

import ads.model.AdBreakResponse

import app.metadata.model.VideoMetadata
import app.playback5.PlaybackSessionData
import app.player3.UserMetadata
import app.playout.PlayoutResponse

import kotlinx.coroutines.flow.FlowCollector

internal interface AdsFetcher {
    suspend fun fetchAds(
        userMetadata: UserMetadata?,
        sessionData: PlaybackSessionData?,
        assetMetadata: VideoMetadata?,
        playoutResponse: PlayoutResponse,
        assetId: String?,
        isPrefetch: Boolean,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        usesManifestManipulator: Boolean,
        isDoubleboxEnabled: Boolean,
        adIdEnabled: Boolean,
        adsFetchProgressFlowCollector: FlowCollector<AddonManager.AdsFetchProgress>,
    ): AdBreakResponse

    /**
     * Empty by default, so implementers override it only when they hold something to free.
     */
    fun release() {}
}
