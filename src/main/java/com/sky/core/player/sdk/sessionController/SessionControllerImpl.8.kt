package com.sky.core.player.sdk.sessionController

import ads.model3.Ad
import ads.model3.AdBreak
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.common.Callback
import com.sky.core.player.sdk.common.DeviceCapabilities
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.DownloadSessionItem
import app.player3.LogLevel
import com.sky.core.player.sdk.data.SessionItem
import app.player3.SessionMetadata
import app.player3.SessionOptions
import com.sky.core.player.sdk.data.resolveTimeout
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import drm.DrmDelegate
import errors.ConnectivityError
import app.player.errors.PlayerError
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import app.ads.playout.DeviceHealth
import timeline.SeekableTimeRange

internal class SessionControllerImpl(
    private var currentSessionItem: SessionItem,
    private var sessionState: SessionOptions,
    private val sessionMetadata: SessionMetadata,
    private val diAware: DIAware,
    cvCueProvider: CvCueProvider,
    private val deviceCapabilities: DeviceCapabilities,
    private val eventDispatcher: DrmDelegate,
    private val userExperienceTracker: UserExperienceController,
    private val scope: CoroutineScope,
    private val sessionPrecursor: SessionPrecursor,
    private val sessionId: String,
    private val configuration: Configuration,
    private val threadScope: ThreadScope,
    private val cdnSwitchHandler: CdnSwitchHandler,
    private val firstRun: AtomicBoolean,
    private val logTag: String,
    private val isPlaylistSession: Boolean,
) : SessionControllerInternal,
    PlayerEventListener,
    BufferingTimer.Listener,
    AddonManagerDelegate,
    CvCueProvider by cvCueProvider,
    RouteListener {

    private companion object

    /** Set once an ad break with ads has started. */
    @Volatile
    private var isInAdBreak: Boolean = false

    private var seekFromPosition: Long? = null
    private var seekToPosition: Long? = null

    private var bookmarkMs: Long? = null

    private var isLive: Boolean = false

    private var playbackStartPosition: Long = 0L

    private var preparedSession: PreparedSession? = null

    private var sessionJob: Job? = null

    private var autoPlay: Boolean? = null

    private var currentPlayerItem: PlayerEngineItemInternal? = null

    private var initialized = false

    private var isPaused: Boolean = false

    private var sessionListener: SessionEventListener? = null

    private var adBreaks: List<AdBreak> = emptyList()

    private var adBreaksForSession: List<AdBreak> = emptyList()

    private var scheduledAdBreaks: List<AdBreak> = emptyList()

    private var lastBufferingStartMs: Long = 0

    private lateinit var analyticsHandle: SeekableTimeRange

    private var activePlayerEngine: SessionEventListener? = null

    private var isBuffering: Boolean = false

    private fun updateSeekableRange(seekableTimeRange: SeekableTimeRange, mainContentSeekableTimeRange: SeekableTimeRange) {
        // While buffering the analytics handle takes the full seekable range; otherwise the
        // main-content range. Listeners and the seekable-range callback always get the
        // main-content range.
        val timeLapse = if (isBuffering) seekableTimeRange else mainContentSeekableTimeRange
        analyticsHandle = timeLapse

        threadScope.postInMainThreadIfNeeded { activePlayerEngine?.onSeekableRangeChanged(mainContentSeekableTimeRange) }
        addonManager.playbackDurationChanged(timeLapse.durationInMillis)

        addonManager.playbackSeekableRangeChanged(
            LongRange(
                mainContentSeekableTimeRange.startInMillis,
                mainContentSeekableTimeRange.endInMillis
            )
        )
    }

    private fun dispatchError(error: PlayerError) {
        threadScope.postInMainThreadIfNeeded {
            // Captured before any teardown below, because clearing or unloading the player resets
            // what the position and ad-break state report.
            val rewindPosition = getCurrentPositionInMillis()
            sessionCoordinator.updatePositionBeforeRetry(rewindPosition)
            val wasInAdBreak = isInAdBreak
            val liveWindow = currentPlayerItem?.positionAndFlag

            // Addons are told about the retry with a non-fatal copy of the error, since the
            // session is about to be rebuilt rather than ended.
            val retryError = copyErrorWithFatal(error, false)
            addonManager.sessionWillRetry(retryError)

            // A single session tears the player down and drops the current item; a multiple
            // session keeps the player and only unloads it and forgets the prepared session.
            when (sessionCoordinator.sessionMode) {
                SessionMode.SINGLE_SESSION -> {
                    clearSingleSession()
                    currentPlayerItem = null
                }
                SessionMode.MULTIPLE_SESSION -> {
                    preparedSession = null
                    playerEngine.unload()
                }
            }

            sessionCoordinator.errorTracker.reset()
            activePlayerEngine?.onSeekComplete()

            playbackStartPosition = clock.currentTimeMillis()
            sessionPrecursor.reset()
            resetAnalyticsState()
            releaseSessionResources()

            // The retry state is built from the values captured at the top, so it does not depend
            // on the resets that ran in between.
            applyOptions(buildRetryPlaybackState(error, rewindPosition, wasInAdBreak, liveWindow))
            isLive = false
            isPaused = false

            playheadTriggers.reset()

            // The coordinator is reset before it is started again, so the new
            // FetchContentBuildPlay action does not run on stale state.
            sessionCoordinator.resetState()
            sessionCoordinator.start(SessionAction.FetchContentBuildPlay)
            scope.launch { retrySession() }
        }
    }

    private fun initializeSession() {
        cdnSwitchHandler.scheduleVolumeRestore(threadScope, this)
    }

    // ---- Ad break dispatch ----

    private fun notifyAdBreakEndedListeners(adBreak: AdBreak) {
        forEachListener { it.onAdBreakEnded(adBreak) }
    }

    private fun createBufferingTimer(): BufferingTimer? {
        val timeoutMs = resolveTimeout(sessionState, configuration)
        // A zero or negative timeout turns buffering timing off, and no timer is created.
        if (timeoutMs <= 0L) return null
        return diAware.direct.instance<Long, BufferingTimer>(arg = timeoutMs)
    }

    private fun logWarning(message: String, details: String?) {
        Logger2.log(LogLevel.WARN, logTag) { "$message: $details" }
    }

    private fun preparePlayer() {
        val player = playerEngine
        player.setAdBreaks(adBreaksForSession)
        player.prepareAdBreaks(adBreaksForSession, currentSessionItem.playbackType, true)
        val options = createSessionOptions(bookmarkMs, sessionState, playbackStartState)
        // An explicit autoPlay setting on this controller overrides the one from the built
        // options; null keeps the built value.
        options.autoPlay = autoPlay ?: options.autoPlay

        threadScope.postInMainThreadIfNeeded {
            player.load(options)
        }
    }

    private fun SessionAction.isFetchContentBuild(): Boolean =
        this is SessionAction.FetchContentBuildPlay || this is SessionAction.FetchContentBuildPreload

    private fun reportAdBreakEnded(adBreak: AdBreak) {
        addonManager.onAdBreakEnded(adBreak)
        playerEngine.onAdBreakEnded(adBreak)
    }

    private fun notifyError(error: Throwable) {
        activePlayerEngine?.onError(error)
    }

    /** Moves the retry position back by the amount the seekable range start has moved, never below 1. */
    private fun retryStartPosition(positionBeforeRetry: Long): Long =
        maxOf(1L, positionBeforeRetry - maxOf(0L, analyticsHandle.startInMillis - playerEngine.seekableRangeStartInMillis))

    private fun notifyAdBreakDataUpdated() {
        forEachListener { it.onAdBreakDataUpdated(adBreaksForSession) }
    }

    private fun notifyDeviceHealth(health: DeviceHealth) {
        sessionListener?.onDeviceHealthChanged(health)
    }

    private fun performSeek(position: Long, onEnforcedBreaks: ((List<AdBreak>) -> Unit)?, fromUser: Boolean) {
        // The from and to positions are kept in fields so that later callbacks, such as the
        // backwards-seek check, can see the direction of the seek.
        seekFromPosition = getCurrentPositionInMillis()
        seekToPosition = position
        // The non-null assertion holds because seekFromPosition was set on the line before.
        val enforcedBreaksForSeeking = addonManager.getEnforcedBreaksForSeeking(seekFromPosition!!, position, adBreaks)
        // The caller gets the enforced breaks before ads are rescheduled, so it can act on the
        // breaks the seek jumps over.
        onEnforcedBreaks?.invoke(enforcedBreaksForSeeking)
        Logger2.log(LogLevel.DEBUG, logTag) {
            "Seeking from $seekFromPosition to $position will seek past ${enforcedBreaksForSeeking.size} enforced break(s): $enforcedBreaksForSeeking"
        }
        addonManager.nativePlayerWillSeek(position)
        scheduleAdBreaks(position, fromUser, enforcedBreaksForSeeking)
    }

    /** Returns null when the position is already within the live edge threshold. */
    private fun resolveRetryPosition(positionBeforeRetry: Long): Long? =
        when (analyticsHandle.endInMillis - positionBeforeRetry <= sessionState.liveEdgeThresholdMs) {
            true -> null
            false -> retryStartPosition(positionBeforeRetry)
        }

    private fun handleCvCueError(errorCode: String, isFatal: Boolean, cvCue: CvCue) {
        // Fatal cue errors become player errors; non-fatal ones only reach the addons as an
        // embargo event and playback goes on.
        if (isFatal) {
            onPlayerError(PlayerError(errorCode, isFatal = true))
            return
        }
        addonManager.onEmbargoInvalidCueEvent(mapOf("Error" to errorCode, "CvCue" to cvCue))
    }

    private fun selectAudioTrack(audioId: Int) {
        playerEngine.setAudioTrack(audioId)
    }

    /**
     * Checks the actual network status before handling the error.
     */
    private fun catchConnectivityError(error: ConnectivityError) {
        scope.launch {
            // The internet check runs off the main thread, and only the result is handed back to
            // the main dispatcher for reporting.
            val isConnected = internetCheck.isInternetAvailable()
            withContext(threadScope.mainCoroutineDispatcher) {
                reportConnectivityError(isConnected, error)
            }
        }
    }

    private fun startAdBreak(adBreak: AdBreak) {
        Logger2.log(LogLevel.DEBUG, logTag) { "onAdBreakStarted" }
        // Ad breaks crossed while seeking backwards are not started, so no listener, addon or
        // engine hears about them.
        if (isSeekingBackwards()) {
            Logger2.log(LogLevel.WARN, logTag) { "Suppressing onAdBreakStarted during backwards seek" }
            return
        }
        // Listeners only hear about breaks that hold ads, but the flag, addons and engine are
        // updated even for an empty break.
        adBreak.takeIf { it.ads.isNotEmpty() }?.let { startedAdBreak ->
            threadScope.postInMainThreadIfNeeded {
                forEachListener { it.onAdBreakStarted(startedAdBreak) }
            }
        }
        isInAdBreak = true
        addonManager.onAdBreakStarted(adBreak)
        playerEngine.onAdBreakStarted(adBreak)
    }

    private fun notifyEndOfEventMarker(markerPositionInMillis: Long) {
        addonManager.onEndOfEventMarkerReceived(markerPositionInMillis)
        activePlayerEngine?.onEndOfEventMarkerReceived(markerPositionInMillis)
    }

    private fun selectSubtitleTrack(subtitleId: Int) {
        playerEngine.apply {
            // Appearance is set before the track so the new subtitles show up with the session's
            // styling from the start.
            setSubtitleAppearance(sessionState.subtitleAppearance)
            setSubtitleTrack(subtitleId)
        }
    }

    private fun handlePlayerError(error: PlayerError) {
        // EDD errors go to their own tracker path and are not counted as general errors.
        if (isEddErrorCode(error)) {
            sessionCoordinator.errorTracker.onEddError(error)
            return
        }
        sessionCoordinator.errorTracker.onError(error)
    }

    private fun isEmptyAdBreak(adBreak: AdBreak): Boolean = adBreak.ads.isEmpty()

    private fun saveBookmark() {
        threadScope.postInMainThreadIfNeeded {
            val position = playheadPosition
            val sessionItem = currentSessionItem
            val startOfCredits = if (sessionItem is DownloadSessionItem) {
                (sessionItem as DownloadSessionItem).startOfCredits
            } else {
                null
            }
            // The end of the analytics handle range is used as the duration here.
            val bookmarkPosition = resolveBookmarkPosition(position, analyticsHandle.endInMillis, startOfCredits)
            bookmarkService.setBookmark(
                currentSessionItem,
                sessionMetadata,
                bookmarkPosition,
                Callback(
                    { },
                    { error -> reportError("BMC", error.message ?: "Failed to set bookmark") }
                )
            )
            // Runs right after the request is made, without waiting for the bookmark service
            // callback, so it also runs when saving fails.
            notifyBookmarkSet(bookmarkPosition)
        }
    }

    private fun clearSingleSession() {
        threadScope.postInMainThreadIfNeeded {
            val player = playerEngine
            // The listener is removed before clearing, so this controller gets no events from the
            // player as it is torn down.
            player.removeListener(this@SessionControllerImpl)
            player.clear()
        }
    }

    private fun reportEmptyPreroll(emptyAdBreak: AdBreak) {
        Logger2.log(LogLevel.DEBUG, logTag) { "reporting empty live preroll ad break with id ${emptyAdBreak.id}" }
        // An empty preroll is reported to addons as an immediate start and end, without touching
        // listeners or the engine.
        addonManager.onAdBreakStarted(emptyAdBreak)
        addonManager.onAdBreakEnded(emptyAdBreak)
    }

    private fun handleAdEnded(adData: Ad, adBreak: AdBreak) {
        Logger2.log(LogLevel.DEBUG, logTag) { "onAdEnded" }
        // When the ads configuration is missing, watched-ad tracking is treated as disabled and
        // the ad data passes through unchanged.
        val ad = when (configuration.adsConfiguration?.isWatchedAdTrackingDisabled ?: true) {
            true -> adData
            false -> markAdDataWatched(adData, adBreak)
        }
        val matchingAdBreak = findMatchingAdBreak(adBreak)
        threadScope.postInMainThreadIfNeeded {
            forEachListener { it.onAdEnded(ad, matchingAdBreak) }
        }
        addonManager.onAdEnded(ad, matchingAdBreak)
    }

    private fun notifySessionEnded() {
        activePlayerEngine?.onSessionEnded()
    }

    /** Restarts from the beginning once the position reaches the end or the start of the credits. */
    private fun resolveBookmarkPosition(position: Long, duration: Long, startOfCredits: Long?): Long {
        // A credits start of zero or less is ignored. Example: duration 3600000, credits at
        // 3400000, position 3450000 gives 0; position 3000000 is kept.
        if (position < duration && (startOfCredits == null || startOfCredits <= 0L || position < startOfCredits)) {
            return position
        }
        return 0L
    }

    private fun forwardLiveTime(timeMs: Long) {
        sessionListener?.onStreamCountdown(timeMs)
    }
}
