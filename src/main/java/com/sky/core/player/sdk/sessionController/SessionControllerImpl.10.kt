package com.sky.core.player.sdk.sessionController

import ads.model.AdBreakDataHolder
import ads.model.AdTrackingSource
import adinsertion.AdInsertionListener
import ads.model3.AdBreak
import admodel.AdData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.cvcue.CvCueType
import com.sky.core.player.sdk.playerEngine.playerBase.ErrorListener
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.userExperience.UserExperienceTracker
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.i
import kotlinx.coroutines.launch
import logging.Logger
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.player.errors.SimplePlayerException
import app.ads.playout.DeviceHealth
import playerinfo.MediaRouteInfo
import com.sky.core.player.sdk.common.PlaybackMode
import app.playback.quality.PlaybackConstraint
import app.playback.quality.QualityCap
import app.playback.quality.QualityRestrictionType
import sessiondata.CtasBucketEntry
import app.player3.SessionOptions
import sessionstate.PlayingState
import timeline.TimeRange

@Instrumented
internal class SessionControllerImpl : SessionControllerInternal, PlayerEventListener, BufferingTimer.Listener, AddonManagerDelegate, CvCueProvider, RouteListener {

    private var preloadState: PreloadState?
    private var activePlayerEngine: PlayerEngineItemInternal? = null
    private var currentSessionItem: CtasBucketEntry
    private var sessionOptions: SessionOptions
    private var sessionListener: SessionEventListener?
    private val diAware: DIAware
    private val cvCueProvider: CvCueProvider
    private val userExperienceTracker: UserExperienceTracker?
    private val coroutineScope: CoroutineScope
    private var adBreaks: List<AdBreak>?
    private val adInsertionListeners: MutableList<AdInsertionListener>
    private var lastPositionMs: Long
    private val threadScope: ThreadScope
    private val volumeObserver: VolumeObserver
    private var currentSessionListener: SessionEventListener?
    private val sessionContentManager: SessionContentManager
    private val videoQualityCapSelector: VideoQualityCapSelector
    private val logTag: String

    override fun onErrorReported(code: String, message: String) {
        threadScope.postInMainThreadIfNeeded { forwardErrorReported(code, message) }
    }

    override fun onBufferingTimerStarted(timeoutMs: Long, timerId: String) {
        Logger.debug(logTag) { "BufferingTimer started with id $timerId and timeout ${timeoutMs}ms" }
    }

    override fun onPlaybackStopped() {
        userExperienceTracker?.onPlaybackStopped(currentSessionItem)
    }

    override fun onFullScreenChanged(isFullScreen: Boolean) {
        getAddonManager().onScreenStateChanged(if (isFullScreen) PlaybackMode.FULLSCREEN else PlaybackMode.NORMAL)
    }

    override fun onPlayerError(error: PlayerError) {
        handlePlayerError(error)
    }

    override fun onManifestMinimumUpdatePeriodReceived(minimumUpdatePeriodMs: Long) {
        Logger.debug(logTag) { "onManifestMinimumUpdatePeriodReceived $minimumUpdatePeriodMs" }
        // Only live and event streams take the manifest minimum update period.
        if (sessionOptions.isLive || sessionOptions.isEvent) {
            // -9223372036854775807L marks an unset position
            if (lastPositionMs != -9223372036854775807L || !canResume()) {
                getCdnMetaListService().setMinimumUpdatePeriod(minimumUpdatePeriodMs)
            }
        }
    }

    override fun onSessionItemUsedByPlayer(sessionItem: CtasBucketEntry) {
        // Only the item this controller currently owns is logged; items from other sessions are
        // ignored.
        if (currentSessionItem == sessionItem) {
            Logger.debug(logTag) { "onUsedByPlayer sessionItem=${sessionItem.identifier}" }
        }
    }

    override fun playbackDurationChanged(seekableTimeRange: TimeRange, mainContentSeekableTimeRange: TimeRange) {
        Logger.debug(logTag, "playbackDurationChanged")
        updatePlaybackDuration()
        updateSeekableTimeRange(seekableTimeRange, mainContentSeekableTimeRange)
    }

    override fun onAdBreakDataReceived(adBreakDataHolder: AdBreakDataHolder, adBreakSource: AdTrackingSource) {
        handleAdBreakData(adBreakDataHolder, adBreakSource)
    }

    override fun onLoadCompleted(loadDurationMs: Long) {
        // Passes true to postInMainThreadIfNeeded, unlike most forwards here.
        threadScope.postInMainThreadIfNeeded(true) { forwardLoadCompleted(loadDurationMs) }
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreak) {
        notifyAdStarted(adData, adBreak)
    }

    fun shouldSkipWatchedAdBreaks(): Boolean {
        return getAddonManager().shouldSkipWatchedAdBreaks(currentSessionItem.playbackType)
    }

    override fun onBufferingTimerCancelled(reason: Throwable?, bufferingDurationMs: Long, timerId: String) {
        Logger.debug(logTag) {
            "BufferingTimer with id $timerId cancelled after ${bufferingDurationMs}ms (reason: ${reason?.message})"
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        endAdBreak(adBreak)
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        getAddonManager().onDroppedFrames(droppedFrames)
        // The addon manager is told on the calling thread; only the listener forwarding moves to
        // the main thread.
        threadScope.postInMainThreadIfNeeded { forwardDroppedFrames(droppedFrames) }
    }

    override fun setMaximumPlaybackConstraint(playbackConstraint: PlaybackConstraint?) {
        Logger.info(logTag) { "setMaximumPlaybackConstraint constraint:$playbackConstraint" }
        applyCap(QualityCap.fromPlaybackConstraint(playbackConstraint), QualityRestrictionType.User)
    }

    override fun onInitialLoadManifestStarted() {
        Logger.debug(logTag) { "onInitialLoadManifestStarted ${Thread.currentThread().name}" }
        getPlaybackSession().currentState.onInitialLoadManifestStarted()
    }

    override fun shutdown(applyToMultiSessionPlayer: Boolean) {
        Logger.info(logTag) {
            "shutdown applyToMultiSessionPlayer=$applyToMultiSessionPlayer, currentState=${getPlaybackSession().currentState}"
        }
        // Shutdown order matters: listeners and observers are detached and cue, quality and
        // buffering state reset before the engine is shut down, so late player callbacks find no
        // listener to reach.
        removeDelayedController()
        userExperienceTracker?.onSessionShutdown(currentSessionItem)
        sessionContentManager.unregister(currentSessionItem)
        sessionContentManager.setActiveItem(null)
        activePlayerEngine?.removeListener(this)
        removeSessionEventListener()
        // Guarded by the list's own monitor because insertion listeners can be added or removed
        // from other threads; clearing outside the lock could race with iteration.
        synchronized(adInsertionListeners) {
            adInsertionListeners.clear()
        }
        videoQualityCapSelector.destroy()
        precursor.shutdown(::onPrecursorShutdown)
        getCvCueTriggerController().reset()
        (currentSessionListener as? DelayedStatusChangedController)?.release()
        // Cancelling this scope also stops the precursor response collector launched in
        // listenForPrecursorResponses, so no response is handled after shutdown.
        coroutineScope.coroutineContext.cancel()
        // Also cancels the shared async scope of the session, if one is registered
        diAware.direct.instanceOrNull<CoroutineScope>("SESSION_ASYNC_SCOPE")?.coroutineContext?.cancel()
        // The engine is shut down on the main thread, possibly after this method returns;
        // everything before it has already run on the calling thread.
        threadScope.postInMainThreadIfNeeded { shutdownPlayerEngine(applyToMultiSessionPlayer) }
        getBufferingTimer()?.cancel()
        // The session listener is cleared last, after every step that could still report through
        // it.
        clearSessionListener()
    }

    fun handleDrmError(error: PlaybackDrmError) {
        resetAnalyticsState()
        getPlaybackSession().currentState.onPlaybackFailed(error.withSessionInfo())
        userExperienceTracker?.onPlaybackFailed(currentSessionItem, error.reason)
    }

    override fun setOverrideAction(override: SessionAction.AfterFetchAction) {
        getPlaybackSession().setOverrideAction(override)
        Logger.info(logTag) { "setOverrideAction $override" }
    }

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {
        getAddonManager().onDeviceHealthUpdate(deviceHealth)
        // The addon manager gets device health straight away; listeners receive it through a
        // main-thread post.
        threadScope.postInMainThreadIfNeeded(true) { forwardDeviceHealth(deviceHealth) }
    }

    fun isSeekNearAdBreak(seekTo: Long): Boolean {
        // Copied into a local so the null check and loop see one list even if adBreaks is replaced
        // meanwhile.
        val breaks = adBreaks
        // With no ad breaks known yet, or an empty list, no seek counts as near a break.
        if (breaks.isNullOrEmpty()) {
            return false
        }
        // A seek target within 10 seconds of an ad break start counts as near it
        for (adBreak in breaks) {
            // Inclusive window of 10000 ms either side of the break start, e.g. a break at 60000
            // matches seeks from 50000 to 70000.
            if (seekTo in adBreak.startPosition - 10000L..adBreak.startPosition + 10000L) {
                return true
            }
        }
        return false
    }

    override fun onFirstFrameRendered() {
        threadScope.postInMainThreadIfNeeded { forwardFirstFrameRendered() }
    }

    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRouteInfo) {
        getAddonManager().onMediaRouteInfoUpdate(mediaRouteInfo)
    }

    /**
     * True only while the session's current state is a PlayingState.
     */
    fun isInPlayingState(): Boolean = getPlaybackSession().currentState is PlayingState

    fun preload(sessionItem: CtasBucketEntry, preloadDuration: Long) {
        Logger.debug(logTag) { "preloadItem sessionItem=${sessionItem.identifier}" }
        getPlaybackSession().expectAction(SessionAction.PreloadAction::class)
        // Nothing is preloaded when there is no engine or no preload data, though the preload
        // action is still expected by the session.
        getPlayerEngine()?.let { engine ->
            preloadState?.preloadData?.let {
                engine.preload(sessionItem, it, preloadDuration)
            }
        }
    }

    override fun onPlayerWarning(warning: PlayerWarning) {
        getAddonManager().nativePlayerDidWarning(warning)
    }

    override fun registerCue(cvCue: CvCue): Boolean {
        // Embargo cues are never registered here and always yield false.
        return if (cvCue.type != CvCueType.Embargo) {
            cvCueProvider.registerCue(cvCue)
        } else false
    }

    /**
     * Launches a coroutine that starts listening for responses from the precursor.
     */
    fun listenForPrecursorResponses() {
        Logger.debug(logTag, "listenForPrecursorResponses")
        coroutineScope.launch {
            // Each precursor response is handled in turn inside coroutineScope, so collection
            // stops when that scope is cancelled.
            precursor.responseFlow().i().collect { response -> handlePrecursorResponse(response) }
        }
    }

    override fun onPlaybackResumed() {
        Logger.debug(logTag) { "onInitialLoadFirstPlaybackDataStarted ${Thread.currentThread().name}" }
        // A resumed playback is reported to the state as the start of the first playback data
        // load.
        getPlaybackSession().currentState.onInitialLoadFirstPlaybackDataStarted()
    }

    override fun onPlaybackRestarted() {
        currentSessionListener?.onPlaybackRestarted()
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        startAdBreak(adBreak)
    }

    /**
     * Nullifies the session event listener and disconnects it.
     */
    fun removeSessionEventListener() {
        sessionListener = null
        // Clears the field first, then the registered listener, so neither path keeps the old
        // listener.
        setSessionListener(null)
    }

    override fun onTimeout(timeoutMs: Long, timerId: String) {
        Logger.error(logTag) { "BufferingTimer with id $timerId fired onBufferingTimeout after ${timeoutMs}ms" }
        // An engine that handles its own errors gets the timeout as an exception so it goes
        // through its usual error path; any other engine reports a fatal error here instead.
        when (val engine = getPlayerEngine()) {
            is ErrorListener -> {
                engine.onError(SimplePlayerException("Buffering timeout reached."))
            }

            else -> {
                handleError(PlayerError("BLC", "Buffering timeout reached.", true))
            }
        }
    }

    override fun onAdVolumeChanged(volume: Float) {
        // The player volume is set on the main thread, while the observer is notified right away
        // on the calling thread, so it may see the change before the player applies it.
        threadScope.postInMainThreadIfNeeded { setVolumeOnPlayer(volume) }
        volumeObserver.onVolumeChanged(volume)
    }

    companion object
}
