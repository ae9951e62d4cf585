package com.sky.core.player.sdk.sessionController

import ads.model3.AdBreak
import android.app.Activity
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.common.AdBreakPosition
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.isInRangeAhead
import com.sky.core.player.sdk.common.isInRangeBehind
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerInstructions
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleListener
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.RouteDiscovery
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.internetCheck.InternetConnectivityChecker
import app.player.errors.DrmError
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import app.player.errors.StateKeyBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.k_2
import kotlinx.coroutines.launch
import logging.Logger
import markers.Marker
import text.q_2
import org.kodein.di.DIAware
import org.kodein.di.instance
import playout.CdnEndpoint
import app.playout.LivePlayoutResponse
import app.playout.PlayoutResponse
import app.playback.quality.MaximumVideoQuality
import app.playback.quality.QualityCap
import app.playback.quality.QualityRestrictionType
import app.playback.quality.VideoQualityCapListener
import app.player3.OvpSessionItem
import session.SessionItem
import app.player3.SessionMetadata
import app.player3.SessionOptions
import player.state.PausedState

internal class SessionControllerImpl(
    private val diAware: DIAware,
    private val cvCueProvider: CvCueProvider,
    private val livePlayerProvider: () -> LiveScheduleListener,
    private val playerExperience: PlaybackMode,
    private val userExperienceController: UserExperienceController?,
    private val configuration: Configuration,
    private val threadScope: ThreadScope,
    private val playbackEventHandler: PlaybackEventHandler,
    private val videoQualityCapSelector: VideoQualityCapSelector,
    private val videoQualityCapAnalyticsManager: VideoQualityCapAnalyticsManager,
) : SessionControllerInternal, PlayerEventListener, BufferingTimer.Listener, AddonManagerDelegate,
    CvCueProvider by cvCueProvider, RouteListener {

    @Volatile
    private var isInAdBreak: Boolean
    private var bookmarkMs: Long?
    private var preloadState: Boolean
    private var lastErrorTimestamp: Long
    private var sessionOptionsObserver: SessionOptionsObserver?
    private var cdnMetalistJob: Job?
    private var startImmediately: Boolean?
    private var cachedPlayerEngineItem: PlayerEngineItemInternal?
    private var isInitialized: Boolean
    private var sessionItem: SessionItem
    private var sessionOptions: SessionOptions
    private val sessionMetadata: SessionMetadata
    private var remonitorListener: RemonitorPortListener?
    private val internetConnectivityChecker: InternetConnectivityChecker by diAware.instance()
    private val scope: CoroutineScope
    private val ioScope: CoroutineScope
    private val routeDiscovery: RouteDiscovery
    private var adBreaks: List<AdBreak>
    private var sessionAdBreaks: List<AdBreak>
    private var cdnEndpoints: List<CdnEndpoint>
    private val markers: List<Marker>
    private var sessionStartTimeMs: Long
    private var remonitorDetector: RemonitorPortListener?
    private val activity: Activity by diAware.instance()
    private var isBuffering: Boolean
    private val liveEngine: LiveScheduleListener?
    private val logTag: String

    companion object

    /**
     * Returns null for Linear and SingleLiveEvent, so live heartbeats carry no position. Every
     * other type also records the position as the bookmark each time the provider is called.
     */
    private fun createTimeProvider(): () -> Int? = {
        when (sessionItem.playbackType) {
            PlaybackType.Linear, PlaybackType.SingleLiveEvent -> null
            PlaybackType.Download, PlaybackType.Clip, PlaybackType.Preview, PlaybackType.VOD,
            PlaybackType.VerticalClip, PlaybackType.FullEventReplay -> {
                val position = playbackSession.currentState.position
                notifyBookmarkSet(position?.toLong())
                position
            }
        }
    }

    private fun addVideoQualityCapListener() {
        videoQualityCapSelector.addListener(object : VideoQualityCapListener {
            override fun onMaxVideoQualityChanged(old: MaximumVideoQuality?, new: MaximumVideoQuality) {
                playerEngineItem?.setMaximumVideoQuality(
                    new.maxBitrate?.second?.bitsPerSecond,
                    new.maxResolution?.second?.dimensions,
                    new.maxFrameRate
                )

                // Cap changes reach analytics only before playback starts, while the engine always
                // gets the new limits.
                if (!playbackSession.isPlaybackStarted) {
                    videoQualityCapAnalyticsManager.onCapChanged(old, new)
                }
            }

            override fun onVideoQualityCapRequested(cap: QualityCap?, origin: QualityRestrictionType) {
                videoQualityCapAnalyticsManager.onCapApplied(cap, origin)
            }
        })
    }

    private fun initAndStartPlayerEngineItem(playoutResponse: PlayoutResponse, prefetchItem: PrefetchIdentifier) {
        Logger.d(logTag, "initAndStartPlayerEngineItem")

        when (playoutResponse) {
            is LivePlayoutResponse -> {
                // Live responses push their schedule to the live engine before the engine item
                // starts.
                liveEngine?.updateSchedule(playoutResponse.schedule)
            }
        }

        // Engine start runs on ioScope, so this method returns before loading begins.
        ioScope.launch {
            startPlayerEngineItem(playoutResponse, prefetchItem)
        }
    }

    private fun startPlayerEngineItem(playoutResponse: PlayoutResponse, prefetchedItem: PrefetchIdentifier) {
        Logger.d(logTag, "startPlayerEngineItem")
        // A session already in a playing state is not restarted, so a second call is a no-op.
        if (isInPlayingState()) return
        // The current state is told the player will pause before the engine is replaced and the
        // item reloaded.
        playbackSession.currentState.notifyPlayerWillPause()
        onAssetTypeChanged(playoutResponse.playbackType)
        isBuffering = isBufferingEnabled(diAware, configuration, playoutResponse.playbackType, sessionOptions)
        try {
            preparePlayerEngine()
            val playerEngineItem = playerEngine
            Logger.d(logTag, "starting ${playerEngineItem::class.simpleName} with ${playerEngineItem.getPlayerInstructions()}")
            playerEngineItem.addPlayerListener(this)
            playerEngineItem.loadItem(
                playoutResponse = playoutResponse,
                adBreaks = getAdBreaks(),
                timedId3 = addonManager.getExpectedTimedID3Tags(),
                isBuffering = isBuffering,
                prefetchedItem = prefetchedItem,
                urlTransformer = sessionOptions.manifestUrlTransformer
            )
            // The bookmark is read only after loadItem succeeds, so a failing load leaves the
            // earlier bookmarkMs in place.
            bookmarkMs = playoutResponse.bookmark?.positionMs
            Logger.d(logTag, "playoutResponseBookmarkMs ${bookmarkMs}")
            val options = buildSessionOptions(bookmarkMs, sessionOptions, getAdBreaksForSession())
            options.isAutoPlay = if (startImmediately == null) {
                options.isAutoPlay
            } else {
                // When startImmediately is set it overrides the autoplay flag from the built
                // options; when it is null the built value stands.
                startImmediately!!
            }

            sessionOptionsObserver?.onSessionOptions(options)
            playbackSession.clearStartActionIfMatches(SessionAction.PlayAction::class)
            playerEngineItem.setPlayerInstructions(options)
            // With PLAY_OR_PRELOAD_MEDIA the engine plays or preloads by itself, so only the
            // heartbeat starts and preloadSession is skipped.
            if (playerEngineItem.getPlayerInstructions() == PlayerInstructions.PLAY_OR_PRELOAD_MEDIA) {
                startHeartbeatIfNeeded()
                return
            }
            // Any other instruction preloads the session here, with a 6000 ms argument.
            playerEngineItem.preloadSession(sessionItem, playoutResponse, 6000L)
        } catch (d: DrmError) {
            handleError(
                PlaybackDrmError(
                    errorCode = d.errorCode ?: "UPE",
                    message = d.message,
                    cause = d
                )
            )
        } catch (e: Exception) {
            // Any other exception is reported as "IPE" through onError instead of handleError.
            onError(
                PlayerError(
                    code = "IPE",
                    message = "Failed to create player engine: ${e.localizedMessage}",
                    cause = e
                )
            )
        }
    }

    private fun initialiseCdnMetalistService() {
        val pvid = (sessionItem as? OvpSessionItem)?.pvid
        // When initialisation fails no collector is launched, and cdnMetalistJob keeps its earlier
        // value.
        if (!cdnMetalistService.initialise(pvid, cdnEndpoints, sessionStartTimeMs, isLivePlayback())) {
            Logger.e(logTag, "unable to initialise cdnMetalistService pvid:$pvid endPoints:$cdnEndpoints")
            return
        }
        cdnMetalistJob = scope.launch {
            k_2.i(cdnMetalistService.resultFlow()).collect { handleCdnMetalistEvent(it) }
        }
    }

    //region Methods for errors

    private fun isAdBreakError(error: PlayerError) : Boolean {
        // Recovery is attempted only after initialisation, outside the paused state and for fatal
        // errors.
        val shouldTryElteRoRecovery = isInitialized &&
                playbackSession.currentState !is PausedState &&
                error.isFatal()

        Logger.d(logTag,"shouldTryElteRoRecovery == $shouldTryElteRoRecovery (error: ${error.message}, cause: ${error.cause})")
        return shouldTryElteRoRecovery
    }

    private fun buildPlayerError(originalErrorCode: String, errorLastKnownPosition: Long? = null): String {
        // The branches are checked in order, so being in an ad break wins over nearness to a
        // break. Without a known position the error counts as main content unless the range checks
        // treat null otherwise.
        val adBreakPosition = when {
            isInAdBreak -> AdBreakPosition.Advert
            adBreaks.isInRangeAhead(errorLastKnownPosition, getBufferDelayMs()) -> AdBreakPosition.PreAdBreak
            adBreaks.isInRangeBehind(errorLastKnownPosition, getSeekDelayMs()) -> AdBreakPosition.PostAdBreak
            else -> AdBreakPosition.MainContent
        }

        return StateKeyBuilder(originalErrorCode)
            .withContentType(adBreakPosition)
            .withState(playbackSession.currentState)
            .withSessionPhase(playbackSession.sessionPhase)
            .withStartupCompleted(playbackSession.isPlaybackStarted || !playbackSession.isLive)
            .toKey()
    }

    // Restart is only considered for live sessions that have not started playing yet and are not already recovering.
    private fun shouldRestartOnError(error: PlayerError): Boolean {
        // Restart is only considered for live sessions that have not started playing and are not
        // already recovering.
        if (!playbackSession.isPlaybackStarted && playbackSession.isLive && !playbackSession.isRecovering) {
            if (error.code == "DAC") {
                return false
            }
            if (error.code == "WTR") {
                return false
            }
            // The two embargo codes never restart, even inside the recovery window.
            if (error.code != "EMBARGO.BLOCKED_PROGRAM" && error.code != "EMBARGO.EMBARGO.CUE_ID_CONFLICT") {
                if (error.errorType == "UX_TERMINATED") {
                    return false
                }
                // With no errorRecoveryWindowMs set, a restart is never requested.
                val windowMs = sessionOptions.errorRecoveryWindowMs
                if (windowMs != null) {
                    // A restart happens only when more than windowMs has passed since
                    // lastErrorTimestamp. For example, with a 30000 ms window, an error 31000 ms
                    // after the last one restarts and one at 20000 ms does not.
                    if (clock.now() - lastErrorTimestamp > windowMs.toLong()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Fallback retries apply only to non-live sessions, and only for quality cap, H.265 SDR or
     * H.265 errors.
     */
    private fun shouldRetryWithFallback(error: PlayerError): Boolean =
        !playbackSession.isLive && (isVideoQualityCapError(error) || isH265SdrError(error) || isH265Error(error))

    private fun PlayerError.isEddError(): Boolean = q_2.f0(code, "EDD", false)

    //endregion

    private fun forwardPrecursorUpdate(update: PrecursorUpdate) {
        // The cast assumes callers pass only PrecursorUpdate.Updated; any other subtype throws
        // ClassCastException.
        remonitorDetector?.onPrecursorUpdate((update as PrecursorUpdate.Updated).precursor)
    }

    private fun forwardFrameRateChange(frameRate: Float) {
        remonitorDetector?.frameRateChanged(frameRate)
    }

    private fun forwardPositionChange(position: Long) {
        remonitorDetector?.onPositionChanged(position)
    }

    private fun forwardPeakBitrate(bitrate: Int) {
        remonitorDetector?.onPeakBitrate(bitrate)
    }

    private fun forwardAverageBitrate(bitrate: Int) {
        remonitorDetector?.onAverageBitrateChanged(bitrate)
    }

    /**
     * Forwards bitrate changes to the remonitor listener.
     */
    private fun applyBitrate(bitrate: Int) {
        remonitorDetector?.onBitrateChanged(bitrate)
    }

    /**
     * Starts heartbeat if session mode is SINGLE_SESSION.
     */
    private fun startHeartbeatIfNeeded() {
        // Heartbeats run only in single session mode.
        if (!isSingleSessionMode()) {
            return
        }

        // The heartbeat starts asynchronously on scope, and its errors are routed to whatever
        // state is current when they occur.
        scope.launch {
            contentManager.startHeartbeat(
                sessionItem,
                sessionMetadata,
                createTimeProvider()
            ) { playbackSession.currentState.onHeartbeatError(it) }
        }
    }

    private fun isSingleSessionMode(): Boolean {
        // A present userExperienceController disables single session mode whatever the player
        // strategy says.
        if (userExperienceController != null) {
            return false
        }
        return when (playbackSession.playerUseStrategy) {
            SessionMode.SINGLE_SESSION -> true
            SessionMode.MULTIPLE_SESSION -> false
        }
    }

    private fun isLivePlayback(): Boolean = PlaybackType.isLive(sessionItem.playbackType)

    /**
     * Stops route discovery and, in single session mode or when [applyToMultiSessionPlayer] is set,
     * shuts down the addon manager, releases the player engine and clears the player view.
     */
    private fun shutdownPlayerEngine(applyToMultiSessionPlayer: Boolean) {
        routeDiscovery.register(this)
        routeDiscovery.stop()

        // In multi-session mode the engine is kept unless applyToMultiSessionPlayer is set; route
        // discovery stops in every case.
        if (playbackSession.playerUseStrategy == SessionMode.SINGLE_SESSION || applyToMultiSessionPlayer) {
            Logger.i(logTag, "shutdown shutting down PEII, addonManager")
            addonManager.shutDown()
            cachedPlayerEngineItem?.release()
            // The cached engine is cleared after release so that a later start builds a new
            // engine.
            cachedPlayerEngineItem = null
            videoPlayerView.videoContainer.removeAllViews()
            applyKeepScreenOn(false)
        }
    }
}
