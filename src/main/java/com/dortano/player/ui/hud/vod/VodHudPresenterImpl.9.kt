/*
 * Drives the on-demand video HUD by keeping HUD visibility, the current ad break event, a
 * visibility flag and the binge widget state in MutableStateFlows that the other members update
 * and read. Helpers launch coroutines on the shared scope, choosing the io dispatcher for
 * analytics and binge fetching and the main dispatcher for HUD changes and reading player state.
 * Binge preparation moves the widget state from Loading to Ready. Launching the binge widget then
 * waits half a second, hides the HUD and raises visibility through the visibility use case.
 */
package com.dortano.player.ui.hud.vod

import ads.AdBreakPositionProvider
import ads.AdPlaybackProvider
import ads.AdPodIdsProvider
import ads.model2.AdBreakEvent
import adtracking.AdTrackingUtil
import appconfig.ConfigProvider
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.analytics.audio.AudioChannelSetUseCase
import com.dortano.player.analytics.audio.AudioStateChangedUseCase
import com.dortano.player.analytics.control.SendWeldeTorControlClickedEventUseCase
import com.dortano.player.analytics.subtitle.SendSubtitleStateChangedEventUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionIdUseCase
import com.dortano.player.ui.WindowSizeChecker
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.GetPlayerControllerUseCase
import com.dortano.player.usecase.GetVideoTrackUseCase
import com.dortano.player.usecase.SelectAudioTrackUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.SetTrackLanguageUseCase
import com.dortano.player.usecase.ShouldAutoDismissPlayerViewsUseCase
import com.dortano.player.usecase.VideoQualityCappingUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility
import device.DeviceInfo
import app.player.ads2.EnforcedAdsContract
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import catalog.metadata.ContentMetadataRepository
import app.nba2.BehaviourStateSource
import nextup.NextUpProvider
import playback.PlaybackState
import playeractions.PlayerActionQuery
import playeractions.SetActionUseCase
import playeractions.SetVisibilityUseCase
import playerstate.PlayerStateStore
import common.result.Result
import player.session.CoreSessionItemSink
import player.controls.SessionStatusChecker
import app.settings2.AppSettingsRepository
import app.settings2.StringSettingsRepository
import bookmark.sync.SyncStateStore
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class VodHudPresenterImpl : VodHudPresenter {
    private val dispatchers: DispatcherProvider
    private val featureFlags: FeatureFlags
    private val deviceInfo: DeviceInfo
    private val playerStateStore: PlayerStateStore
    private val contentMetadataRepository: ContentMetadataRepository
    private val shouldAutoDismissPlayerViewsUseCase: ShouldAutoDismissPlayerViewsUseCase
    private val adTrackingUtil: AdTrackingUtil
    private val behaviourStateSource: BehaviourStateSource
    private val adBreakPositionProvider: AdBreakPositionProvider
    private val adPlaybackProvider: AdPlaybackProvider
    private val appSettingsRepository: AppSettingsRepository
    private val stringSettingsRepository: StringSettingsRepository
    private val adPodIdsProvider: AdPodIdsProvider
    private val getHudMetadataUseCase: GetHudMetadataUseCase
    private val getLongUseCase: GetLongUseCase
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase
    private val coreSessionItemSink: CoreSessionItemSink
    private val sessionStatusChecker: SessionStatusChecker
    private val setVisibilityUseCase: SetVisibilityUseCase
    private val playerActionQuery: PlayerActionQuery
    private val setActionUseCase: SetActionUseCase
    private val setVodBingeQueuedCoreSessionItemUseCase: SetVodBingeQueuedCoreSessionItemUseCase
    private val setTrackLanguageUseCase: SetTrackLanguageUseCase
    private val getVideoTrackUseCase: GetVideoTrackUseCase
    private val enforcedAdsContract: EnforcedAdsContract
    private val audioStateChangedUseCase: AudioStateChangedUseCase
    private val audioChannelSetUseCase: AudioChannelSetUseCase
    private val syncStateStore: SyncStateStore
    private val videoQualityCappingUseCase: VideoQualityCappingUseCase
    private val sendWeldeTorControlClickedEventUseCase: SendWeldeTorControlClickedEventUseCase
    private val getPlayerControllerUseCase: GetPlayerControllerUseCase
    private val selectAudioTrackUseCase: SelectAudioTrackUseCase
    private val prefetchChannelUseCase: PrefetchChannelUseCase
    private val prefetchSessionIdUseCase: PrefetchSessionIdUseCase
    private val windowSizeChecker: WindowSizeChecker
    private val windowSizeStore: WindowSizeStore
    private val nextUpProvider: NextUpProvider
    private val configProvider: ConfigProvider
    private val xrUtils: com.galratec.xr.utils.b_2
    private val scope: CoroutineScope
    /**
     * Holds the HUD's local visibility and controls panel; callers change it only through copy in
     * update, so fields they don't name keep their values.
     */
    private val hudState: MutableStateFlow<VodHudVisibility>
    private val adBreakEvent: MutableStateFlow<AdBreakEvent>
    private val visibilityFlag: MutableStateFlow<Boolean>
    private val bingeWidgetState: MutableStateFlow<VodHudPresenter.BingeWidgetState>
    private val uiStateFlow: StateFlow<VodHudState?>

    /**
     * Builds the presenter with a flag telling whether playback is being resumed.
     */
    interface Factory {
        fun create(isResumingPlayback: Boolean): VodHudPresenterImpl
    }

    private fun hideSkipAnimation() {
        // update applies the lambda atomically and may re-run it if another writer races, so the
        // lambda must have no side effects.
        hudState.update {
            it.copy(
                visibility = ControlsVisibility.VisibleSkipAnimation,
                controlsUi = ControlsPanel.None,
            )
        }
    }

    /**
     * This reads the local HUD state, not uiStateFlow.
     */
    private fun isHudPlaybackVisible() =
        hudState.value.visibility.isVisible

    private fun prepareBingeWidget(isDownloadedItem: Boolean, isNetworkConnected: Boolean) {
        // Loading is set before the coroutine starts, so observers see it at once and keep seeing
        // it until the background work finishes. If an invoke below throws, the state is never
        // moved to Ready.
        bingeWidgetState.value = VodHudPresenter.BingeWidgetState.Loading
        scope.launch(dispatchers.io()) {
            // Either of the two flags selects the carousel path.
            val isBingeCarouselEnabled = featureFlags.isEnabled(FeatureFlag.BingeCarousel) ||
                featureFlags.isEnabled(FeatureFlag.BingeCarouselBFF)
            if (isBingeCarouselEnabled) {
                // On the carousel path the call's return value is not examined, and the state
                // becomes Ready whatever it returned.
                fetchVodBingeQueuedItemsUseCase.invoke(isDownloadedItem, isNetworkConnected)
                bingeWidgetState.value = VodHudPresenter.BingeWidgetState.Ready
                return@launch
            }
            when (val result = fetchVodBingeQueuedItemUseCase.invoke(isDownloadedItem, isNetworkConnected)) {
                is Result.Success -> {
                    // On success the fetched item is stored as the queued binge item.
                    setVodBingeQueuedCoreSessionItemUseCase.invoke(result.value)
                    bingeWidgetState.value = VodHudPresenter.BingeWidgetState.Ready
                }

                is Result.Failure -> {
                    // On failure null is stored, clearing any earlier queued item. Both branches
                    // end in Ready, so Ready only means loading finished, not that an item exists.
                    setVodBingeQueuedCoreSessionItemUseCase.invoke(null)
                    bingeWidgetState.value = VodHudPresenter.BingeWidgetState.Ready
                }
            }
        }
    }

    private fun isMediaSessionPlayPauseEnabled(): Boolean =
        featureFlags.isEnabled(FeatureFlag.MediaSessionPlayPause)

    private fun setVisibilityFlag(enabled: Boolean) {
        // A StateFlow drops a value equal to its current one, so setting the same flag twice emits
        // once.
        visibilityFlag.value = enabled
    }

    // True once playback is past the ending position (the asset's own, or the duration minus the
    // configured credits offset) minus the configured trigger offset.
    private fun hasReachedBingeThreshold(currentTime: Long, durationInMillis: Long, assetEndingPosition: Long?): Boolean {
        // Example: duration 1,800,000 ms, credits offset 30 s, trigger offset 10 s and no asset
        // ending gives an ending of 1,770,000 and a threshold of 1,760,000. A current time of
        // 1,760,001 returns true, while 1,760,000 returns false because the comparison is strict.
        val bingeConfig = configProvider.get().player.binge
        val triggerOffsetSeconds = bingeConfig.triggerOffsetSeconds
        val creditsOffsetSeconds = bingeConfig.creditsOffsetSeconds
        // Duration subtraction can go negative. With a 20,000 ms duration and a 30 s credits
        // offset the ending is -10,000, so any non-negative current time passes.
        val defaultEndingPosition = (durationInMillis.toDuration(DurationUnit.MILLISECONDS) -
            creditsOffsetSeconds.toDuration(DurationUnit.SECONDS)).toLong(DurationUnit.MILLISECONDS)
        // A non-null asset ending position replaces the default. For example, 1,700,000 with a 10
        // s trigger offset gives a threshold of 1,690,000.
        val endingPosition = assetEndingPosition ?: defaultEndingPosition
        return currentTime > (endingPosition.toDuration(DurationUnit.MILLISECONDS) -
            triggerOffsetSeconds.toDuration(DurationUnit.SECONDS)).toLong(DurationUnit.MILLISECONDS)
    }

    private fun sendAudioTrackChangedEvent(languageCode: String) {
        // Fire-and-forget on the io dispatcher, so the caller does not wait for the analytics
        // call.
        scope.launch(dispatchers.io()) {
            audioStateChangedUseCase.invoke(AudioStateChangedUseCase.Params(languageCode))
        }
    }

    /**
     * The Job is returned so a caller can cancel it during the 500 ms delay. In that case neither
     * the hide nor the visibility change happens.
     */
    private fun launchBingeWidget(): Job =
        scope.launch(dispatchers.main()) {
            delay(500L.milliseconds)
            hideHudNow()
            // Runs only after hideHudNow returns, so the visibility change follows the hide.
            setVisibilityUseCase(SetVisibilityUseCase.Params(true))
        }

    private fun sendInitialAudioChannelEvent() {
        scope.launch(dispatchers.main()) {
            // firstOrNull suspends until the first Loaded state arrives. If the flow completes
            // without one, loadedState is null and the event is still sent, with a null audio
            // channel.
            val loadedState = playerStateFlow.filterIsInstance<PlaybackState.Loaded>().firstOrNull()
            val audioChannel = loadedState?.audioChannel
            audioChannelSetUseCase.invoke(AudioChannelSetUseCase.Params(audioChannel))
        }
    }

    private fun showHudIfControlsHidden() {
        // Toggling happens only from hidden, so an already visible HUD is never toggled off here.
        hudState.update { if (it.visibility.isVisible) it else it.copy(visibility = it.visibility.toggle()) }
        // The refresh runs even when the HUD was already visible and the update changed nothing.
        refreshHudUiState()
    }

    private fun sendSubtitleChangedEvent(id: Int, languageCode: String) {
        // Sends the subtitle id together with its language code, off the main thread, without
        // blocking the caller.
        scope.launch(dispatchers.io()) {
            sendSubtitleStateChangedEventUseCase.invoke(
                SendSubtitleStateChangedEventUseCase.Params(id, languageCode),
            )
        }
    }

    /**
     * The flow is cold, so no ad break event is handled until something collects it, and each
     * collector runs handleAdBreakEvent again for every event.
     */
    private fun observeAdBreakStatus(): Flow<AdBreakEvent> =
        adPlaybackProvider().onEach { event ->
            handleAdBreakEvent(event)
        }
}
