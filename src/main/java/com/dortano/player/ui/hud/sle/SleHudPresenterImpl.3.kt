/*
 * Drives the SLE playback HUD. User intents arrive in onIntent and become either direct state
 * changes or internal events, and onInternalEvent applies those as copies of SleHudState. Three
 * delayed coroutines run in cancelScope: the auto-hide timer, the initial-hide timer and a
 * fail-safe that clears skipNextPlaybackUpdate. onResume starts the initial-hide timer, and
 * showing the timeline cancels it and starts auto-hide. Ad break events from sleAdTracker are
 * paired with their break positions, and each break start is also signalled on a conflated
 * channel.
 */
package com.dortano.player.ui.hud.sle

import ads.model2.AdBreakEvent
import app.player.controls.HudState
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.ui.gestures.core.GestureEvent
import hud.overlay.HudTrigger
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The initial state takes displayProgressHaptics and hudConfig from appBuildInfo, and state events
 * are turned off through the base constructor.
 */
internal class SleHudPresenterImpl @Inject constructor(
    private val torviVikEventResolver: TorviVikEventResolver,
    private val sleAdTracker: SleAdTracker,
    private val getAdBreakPositionUseCase: GetAdBreakPositionUseCase,
    private val sleHudVisibility: SleHudVisibility,
    private val hudThemeMapper: HudThemeMapper,
    private val sleAdIndicatorIconMapper: SleAdIndicatorIconMapper,
    private val timelineSegmentMapper: SleTimelineSegmentMapper,
    private val gestureRoutingDisplay: GestureRoutingDisplay,
    val appBuildInfo: AppBuildInfo,
) : CorePlayerPresenter<SleHudEvent, SleHudInternalEvent, SleHudState, SleHudPresenter.Callback>(
    initialState = SleHudState(
        displayProgressHaptics = appBuildInfo.displayProgressHaptics,
        hudConfig = appBuildInfo.hudConfig,
    ),
    enableStateEvents = false,
),
    SleHudPresenter {

    /**
     * Because the channel is conflated, send never suspends and only the latest pending signal is
     * kept, so several break starts in a row collapse into one.
     */
    private val adBreakChannel = Channel<Unit>(Channel.CONFLATED)

    /**
     * Until a value is set, the seek filter reads null here and treats the HUD as unlocked.
     */
    private val latestUpdate = MutableStateFlow<SleHudUpdate?>(null)

    /**
     * The handle lets each restart cancel the previous countdown, so only one auto-hide timer is
     * pending at a time.
     */
    private var autoHideJob: Job? = null
    private var initialHideJob: Job? = null

    // Seek gestures are dropped while the latest HUD state is locked
    private val seekGestures: Flow<GestureEvent.Seek> = gestureRoutingDisplay.seekGestures
        .filterNot { latestUpdate.value?.hudState?.isLocked == true }

    /**
     * Maps each visibility update to its lock flag, independent of latestUpdate.
     */
    private val isHudLocked: Flow<Boolean> = sleHudVisibility.updates
        .map { it.hudState.isLocked }

    override suspend fun onIntent(event: SleHudEvent) {
        when (event) {
            // HUD Timeline lifecycle methods
            SleHudVisible -> showHudTimeline()
            SleHudHidden -> hideHudTimeline()
            SleHudReleasePositionSet -> setNewPlaybackPositionOnRelease()

            // Triggered by various inputs
            SleHudQualityChanged -> skipNextUpdate()
            SleHudRewind -> skipNextUpdate()
            SleHudFastForward -> skipNextUpdate()

            // AdIndicator
            SleHudAdIndicatorClicked -> Unit
            SleHudSkipClicked -> dispatchAction(SleHudInternalEvent.SkipClicked)

            // Replaces the whole state with a default SleHudState rather than the initial one
            // built from appBuildInfo; showHudTimeline writes displayProgressHaptics and hudConfig
            // back.
            SleHudResetState -> updateState { SleHudState() }

            SleHudStartSeek -> Unit
            // Ending a seek commits the current position to the tracker (see setPlaybackPosition).
            SleHudStopSeek -> setPlaybackPosition()
            is SleHudCurrentPositionMs -> dispatchAction(SleHudInternalEvent.CurrentPositionMs(event.currentPositionMs))
        }
    }

    override suspend fun onInternalEvent(event: SleHudInternalEvent) {
        when (event) {
            // HUD Theme
            is SleHudInternalEvent.SetHudTheme -> updateState {
                // The live check here reads the presenter's state property for the skip flag,
                // while the other fields come from the new theme.
                it.copy(
                    hudTheme = event.hud,
                    adIndicatorIcon = sleAdIndicatorIconMapper(event.hud),
                    isAtLive = isAtLive(event.hud.duration, state.skipNextPlaybackUpdate, event.hud.anticipatedPositionMs),
                    isRemoteAvailable = event.isRemoteAvailable,
                )
            }
            is SleHudInternalEvent.SetGestureRouting -> updateState {
                it.copy(gestureRoutingDisplay = event.gestureRouting)
            }

            // Update properties when HudState changed
            is SleHudInternalEvent.UpdateState -> updateState { state ->
                val timeline = event.currentState.timeline
                val trickPlay = event.currentState.trickplay
                val playback = event.currentState.playback

                // While at live, durationMs below becomes null, and it is also null at an ad break
                // start.
                val isAtLive = isAtLive(event.currentState.timeline.duration, state.skipNextPlaybackUpdate, event.currentState.timeline.anticipatedPositionMs)
                // If time is restricted or an ad disables scrubbing, controls are forced hidden in
                // the copy below, even when they were visible.
                val enableTimeline = !state.restrictedTime && !state.isScrubDisabledByAd

                // Update List of Timeline Segments when an ad break starts
                val newList = if (
                    state.timelineSegments.isEmpty() || (
                        event.isAdBreakStart &&
                            (state.timelineSegments.any { segment -> segment.startTimestamp > 0 })
                        )
                ) {
                    timelineSegmentMapper.map(event.currentState, event.adBreakPosition)
                } else {
                    state.timelineSegments
                }

                // adBreaks is filled only at a break start with a VOD position, and is null
                // otherwise. adPosition changes only for the Ad variant. Non-VOD playback reports
                // speed 1f, buffering resets to 0 at a break start, and thumbnails are empty
                // unless displayThumbnailTimeline is set.
                state.copy(
                    adBreaks = if (event.isAdBreakStart) {
                        (event.adBreakPosition as? CoreAdBreakPosition.VOD)?.adBreaks
                    } else {
                        null
                    },
                    adPosition = if (event is SleHudInternalEvent.UpdateState.Ad) {
                        event.adPosition
                    } else {
                        state.adPosition
                    },
                    timelineSegments = newList,
                    currentPositionMs = playback.currentPositionMs,
                    playbackSpeed = (playback as? HudState.Playback.VOD)?.speed ?: 1f,
                    bufferedPositionMs = if (event.isAdBreakStart) 0L else timeline.bufferedPositionMs,
                    durationMs = if (isAtLive || event.isAdBreakStart) null else timeline.duration,
                    isLive = isAtLive,
                    isAtLive = isAtLive,
                    isControlsVisible = state.isControlsVisible && enableTimeline,
                    thumbnails = trickPlay.thumbnails.takeIf { state.displayThumbnailTimeline } ?: persistentListOf(),
                    minimumTrackWidth = trickPlay.minTrackWidth,
                )
            }

            // Controller
            SleHudInternalEvent.StartAutoHideJob -> {
                // Cancelling first restarts the countdown on every dispatch. If cancelScope is
                // null, no job starts and the field becomes null.
                autoHideJob?.cancel()
                autoHideJob = cancelScope?.launch {
                    delay(appBuildInfo.hudConfig.autoHideTimeMs)
                    hideHudTimeline()
                }
            }
            SleHudInternalEvent.StartNextUpdateFailSafeHideJob -> {
                // This job is not stored, so it cannot be cancelled, and each skipNextUpdate
                // launches another one that clears the flag after skipNextStateFailSafeTimeMs.
                cancelScope?.launch {
                    delay(appBuildInfo.hudConfig.skipNextStateFailSafeTimeMs)
                    resetNextPlaybackUpdate()
                }
            }
            SleHudInternalEvent.CancelAutoHideJob -> {
                autoHideJob?.cancel()
            }
            SleHudInternalEvent.StartInitialHideJob -> {
                initialHideJob?.cancel()
                // After initialHideTimeMs, restrictedTime is lifted before the timeline is hidden.
                initialHideJob = cancelScope?.launch {
                    delay(appBuildInfo.hudConfig.initialHideTimeMs)
                    resetEnabledState()
                    hideHudTimeline()
                }
            }
            SleHudInternalEvent.CancelInitialHideJob -> {
                initialHideJob?.cancel()
            }

            // Progress Bar only
            is SleHudInternalEvent.CurrentPositionMs -> updateState {
                it.copy(
                    currentPositionMs = event.currentPositionMs,
                    releasePositionMs = null,
                )
            }
            SleHudInternalEvent.SkipClicked -> {
                // Launched so that the event handler returns without waiting for skipAd.
                cancelScope?.launch {
                    sleAdTracker.skipAd()
                }
            }
            is SleHudInternalEvent.ReleasePositionMs -> updateState {
                it.copy(
                    releasePositionMs = event.releasePositionMs,
                )
            }
        }
    }

    // Pairs every ad event with its break position; an ad break start is signalled on adBreakChannel first
    private fun observeAds(): Flow<Pair<AdBreakEvent, CoreAdBreakPosition?>> =
        sleAdTracker.adBreakEvents.flatMapLatest { adEvent ->
            if (!adEvent.isAdBreakStart) {
                // Events that do not start a break carry no position.
                flowOf(adEvent to null)
            } else {
                // The break start is signalled before its position is fetched. flatMapLatest
                // cancels a pending position flow when the next ad event arrives.
                adBreakChannel.send(Unit)
                getAdBreakPositionUseCase().map { position -> adEvent to position }
            }
        }

    /**
     * Emits true only for scrub triggers and false for every other trigger.
     */
    private fun observeShouldVibrateOnScrub(): Flow<Boolean> =
        sleHudVisibility.triggers.map { it == HudTrigger.Scrub }

    // Emits the binge rail effect while it should be shown, null otherwise
    private fun observeShowTorviVikEvent(): Flow<SleHudEffect.ShowTorviVik?> =
        combine(
            torviVikEventResolver.showTorviVik.onStart { emit(false) },
            torviVikEventResolver.torviVikId,
        ) { show, id -> show to id }
            .map { (show, id) -> SleHudEffect.ShowTorviVik(id).takeIf { show } }

    private fun observeEffects(): Flow<SleHudEffect> = channelFlow {
        // Nulls are dropped, so only show effects are sent downstream.
        observeShowTorviVikEvent().filterNotNull().collect(::send)
    }

// HUD Timeline lifecycle and state
    private suspend fun resetEnabledState() = set { copy(restrictedTime = false) }

    /**
     * Order matters: the initial-hide timer is cancelled and restrictedTime cleared first, then
     * the skip flag is reset, then the controls are shown with fresh config, and only then does
     * the auto-hide countdown start.
     */
    private suspend fun showHudTimeline() {
        cancelInitialHideJobAndResetState()
        resetNextPlaybackUpdate()
        set {
            copy(
                isControlsVisible = true,
                displayProgressHaptics = appBuildInfo.displayProgressHaptics,
                hudConfig = appBuildInfo.hudConfig,
            )
        }
        triggerAutoHiding()
    }

    private suspend fun cancelInitialHideJobAndResetState() {
        dispatchAction(SleHudInternalEvent.CancelInitialHideJob)
        set {
            copy(
                restrictedTime = false,
            )
        }
    }

    private suspend fun hideHudTimeline() {
        set { copy(isControlsVisible = false) }
    }

    internal suspend fun resetNextPlaybackUpdate() = set { copy(skipNextPlaybackUpdate = false) }

    private suspend fun skipNextUpdate() {
        set { copy(skipNextPlaybackUpdate = true) }
        dispatchAction(SleHudInternalEvent.StartNextUpdateFailSafeHideJob)
    }

// Controller
    private suspend fun setNewPlaybackPositionOnRelease() {
        // A release position is committed only when one was recorded; null leaves playback
        // untouched.
        val newReleasePositionMs = state.releasePositionMs
        if (newReleasePositionMs != null) {
            sleAdTracker.setCurrentPlaybackPosition(newReleasePositionMs)
        }
    }

    /**
     * The position is read before releasePositionMs is cleared. Launching SleHudQualityChanged
     * afterwards sets skipNextPlaybackUpdate, so the next playback update is skipped until the
     * fail-safe resets it.
     */
    private suspend fun setPlaybackPosition() {
        val newPlaybackPosition = state.currentPositionMs
        updateState { it.copy(releasePositionMs = null) }
        sleAdTracker.setCurrentPlaybackPosition(newPlaybackPosition)
        launchIntent(SleHudQualityChanged)
    }

    private suspend fun triggerAutoHiding() = dispatchAction(SleHudInternalEvent.StartAutoHideJob)

// Additional Public Functions
    override suspend fun onResume() {
        // Each resume restarts the initial-hide countdown, cancelling any earlier one.
        super.onResume()
        dispatchAction(SleHudInternalEvent.StartInitialHideJob)
    }
}
