/*
 * Decides whether a session item may be prefetched by running guard checks in a fixed order, any
 * of which can return false early. The item's playback origin picks both the feature flag and the
 * low-bandwidth rule. The first network state from the status flow is read once and reused for
 * both connection checks. The account's wifi-only setting is read from its flow's current value.
 */
package com.dortano.player.legacy.usecase.prefetch

import app.appinfo.FeatureSupport
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.feature.lowbandwidth.usecase.NetworkConnectedUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayVideoUseCase
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.RemoveDownloadUseCase
import connectivity.ConnectionState
import connectivity.isMobileDataConnected
import kotlinx.coroutines.flow.first

@Suppress("LongParameterList")
class IsPrefetchingAllowedUseCaseImpl(
        private val featureFlags: FeatureFlags,
        private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
        private val accountWifiSettingsManager: AccountWifiSettings,
        private val isVideoDownloadedUseCase: RemoveDownloadUseCase,
        private val getCurrentPersonaAutoplayVideoUseCase: GetCurrentPersonaAutoplayVideoUseCase,
        private val isLowBandwidthModeOnUseCase: NetworkConnectedUseCase,
        private val permissionsInfo: FeatureSupport,
) : IsPrefetchingAllowedUseCase {

    override suspend fun execute(params: IsPrefetchingAllowedUseCase.AvailabilityInfo): Boolean = with(params) {
        val item = params.item

        // The NetworkConnectedUseCase result gates this check. When it is true, Pdp items are
        // always rejected, Binge items only when the persona autoplay setting is off, and other
        // origins pass through.
        if (isLowBandwidthModeOnUseCase() && item.isDisallowedInLowBandwidthMode()) {
            return false
        }

        // first() suspends until the flow emits and then stops collecting, so only the state at
        // call time is used, for both mobile data checks.
        val networkConnection = getNetworkConnectionUseCase().first()
        if (isMeteredConnectionBlocked(networkConnection)) return false

        if (item.doesNotAllowPrefetch()) {
            return false
        }

        return !isPrefetchBlockedOnMobileData(networkConnection)
    }

    /**
     * && short-circuits, so the download lookup runs only for OVP items with Vod or Fer playback,
     * and the origin flag is read last.
     */
    private suspend fun CoreSessionItem.allowsPrefetch(): Boolean =
        isOvpSessionItem() &&
            isVodOrFerPlayback() &&
            !isVideoDownloaded() &&
            isPrefetchEnabledForOrigin(playbackOrigin)

    /**
     * Only Binge and Pdp can pass; every other origin disables prefetch whatever the flags say.
     */
    private fun isPrefetchEnabledForOrigin(origin: PlaybackOrigin): Boolean = when (origin) {
        PlaybackOrigin.Binge -> featureFlags.isEnabled(FeatureFlag.PrefetchVodBinge)
        PlaybackOrigin.Pdp -> featureFlags.isEnabled(FeatureFlag.PrefetchPDP)
        else -> false
    }

    private suspend fun CoreSessionItem.doesNotAllowPrefetch(): Boolean = !allowsPrefetch()

    private fun CoreSessionItem.isOvpSessionItem(): Boolean =
        this is CoreSessionItem.CoreOvpSessionItem

    private fun CoreSessionItem.isVodOrFerPlayback(): Boolean =
        playbackType == CorePlaybackType.Vod || playbackType == CorePlaybackType.Fer

    private suspend fun CoreSessionItem.isDisallowedInLowBandwidthMode(): Boolean = when (this.playbackOrigin) {
        PlaybackOrigin.Pdp -> true
        PlaybackOrigin.Binge -> !getCurrentPersonaAutoplayVideoUseCase()
        else -> false
    }

    private fun isMeteredConnectionBlocked(networkConnection: ConnectionState) =
        networkConnection.isMobileDataConnected() && !permissionsInfo.isAvailable

    private suspend fun CoreSessionItem.isVideoDownloaded(): Boolean =
        isVideoDownloadedUseCase.execute(RemoveDownloadUseCase.DownloadIdParams(contentId))

    /**
     * Example: on mobile data, with PrefetchOnMobileData disabled and wifiOnlyPlaybackFlow's value
     * true, this returns true and execute returns false. Enabling the flag or turning the setting
     * off lets prefetch through.
     */
    private suspend fun isPrefetchBlockedOnMobileData(networkConnection: ConnectionState) =
        networkConnection.isMobileDataConnected() &&
            !featureFlags.isEnabled(FeatureFlag.PrefetchOnMobileData) &&
            accountWifiSettingsManager.wifiOnlyPlaybackFlow.value
}
