/*
 * Chooses an ads fetcher among the current session's addons and reports its progress into this
 * collector. Two shortcuts skip fetching and emit Ready with the caller's empty response: the
 * legacy VOD compatibility flag, and no matching fetcher. Otherwise Fetching(Init) is emitted, and
 * the fetcher runs with this same collector so it can emit its own progress before its result is
 * wrapped in Ready.
 */
package com.sky.core.player.sdk.addon

import addon.ads.AdsFetcher
import ads.model.AdBreakResponse
import app.metadata.model.VideoMetadata
import app.playback5.PlaybackSessionData
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the ad fetch progress of the current session, always ending with a ready response.
 */
@Suppress("LongParameterList")
internal suspend fun FlowCollector<AddonManager.AdsFetchProgress>.fetchAdsProgress(
    addonManager: AddonManagerImpl,
    playoutResponse: PlayoutResponse,
    emptyAdBreaksResponse: AdBreakResponse,
    userMetadata: UserMetadata?,
    sessionData: PlaybackSessionData?,
    assetMetadata: VideoMetadata?,
    assetId: String?,
    isPrefetch: Boolean,
    isDoubleBoxEnabled: Boolean,
    adIdEnabled: Boolean,
) {
    // The == true comparison treats a missing thirdPartyData or freewheel block as false, so
    // fetching continues.
    if (playoutResponse.thirdPartyData?.freewheel?.adCompatibilityLegacyVodSupport == true) {
        emit(AddonManager.AdsFetchProgress.Ready(emptyAdBreaksResponse))
        return
    }

    val adsFetcher: AdsFetcher? =
        if (userMetadata == null || sessionData == null) {
            // Without user or session data, only a prefetching fetcher is eligible; firstOrNull
            // keeps the earliest match in session addon order.
            addonManager.currentSession.addons.asSequence()
                .mapNotNull(PrefetchingAdsFetcherAddonFilter)
                .firstOrNull()
        } else {
            addonManager.currentSession.addons.asSequence()
                .mapNotNull(AdsFetcherAddonFilter)
                .firstOrNull()
        }

    if (adsFetcher == null) {
        emit(AddonManager.AdsFetchProgress.Ready(emptyAdBreaksResponse))
        return
    }

    emit(AddonManager.AdsFetchProgress.Fetching(AddonManager.AdsFetchEvent.Init))
    // Track selections, territory and manifest-manipulator use are read from addonManager at call
    // time; an exception here propagates without a Ready emission.
    val response = adsFetcher.fetchAds(
        userMetadata = userMetadata,
        sessionData = sessionData,
        assetMetadata = assetMetadata,
        playoutResponse = playoutResponse,
        assetId = assetId,
        isPrefetch = isPrefetch,
        selectedAudio = addonManager.selectedAudioTrack,
        selectedSubtitle = addonManager.selectedSubtitleTrack,
        territory = addonManager.territory,
        usesManifestManipulator = addonManager.usesManifestManipulator,
        isDoubleboxEnabled = isDoubleBoxEnabled,
        adIdEnabled = adIdEnabled,
        adsFetchProgressFlowCollector = this@fetchAdsProgress,
    )
    emit(AddonManager.AdsFetchProgress.Ready(response))
}
