package com.sky.core.player.sdk.sessionController

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import androidx.media3.common.C
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playlist.PlaylistSessionState
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.RouteDiscovery
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.DIAware

@Instrumented
internal class SessionControllerImpl(
    private val diAware: DIAware,
    private val playerExperience: PlaybackMode,
    private val userExperienceTracker: UserExperienceController,
    private val addonManagerLazy: Lazy<AddonManager>,
    private val lazyBufferingTimer: Lazy<BufferingTimer>,
    private val scope: CoroutineScope,
    private val ioScope: CoroutineScope,
    private val ioScope2: CoroutineScope,
    private val precursor: SessionPrecursor,
    private val playbackListeners: RouteDiscovery,
    private val sessionId: String
) : SessionControllerInternal, PlayerEventListener, BufferingTimer.Listener, AddonManagerDelegate, CvCueProvider,
    RouteListener {

    /**
     * These fields are taken from the precursor once at construction and are not re-read later.
     */
    private var threadScope: ThreadScope = precursor.threadScope
    private var cdnSwitchHandler: SessionRetryCache = precursor.cdnSwitchHandler
    private var activePlayerEngine: SessionEventListener? = null
    private var videoQualityCapSelector: VideoQualityCapSelector =
        initializeVideoQualityCapSelector(precursor.activity)
    private var videoQualityCapAnalyticsManager: VideoQualityCapAnalyticsManager =
        initializeVideoQualityCapAnalyticsManager()
    /**
     * The buffering timer scope is created now and invoked on each audio track selection.
     */
    private var bufferingTimerScope: Lazy<Any?> = notifyPlayerInTimerScope()
    private var liveEngine = precursor.liveScheduleManager
    private var ssaiSessionReleased: Boolean = false
    private var currentMediaItem: AudioTrackMetaData? = null

    /**
     * The session options must be SessionOptions, or this cast throws on every read.
     */
    private val sessionState: SessionMetadata
        get() = (getPlaybackSession().sessionOptions as SessionOptions).configuration


    override var currentPlayerItem: PlayerEngineItemInternal? = null
    override var currentSessionItem: SessionItemBase? = null

    /**
     * Both lists are lateinit. Reading them before onAdsLoaded or onSSAISessionReleased assigns
     * them throws UninitializedPropertyAccessException.
     */
    override lateinit var adBreaks: List<AdBreak>
    override lateinit var scheduledAdBreaks: List<AdBreak>

    override val cvCues: ArrayList<CvCueProvider.CvPayload>
        get() = getPlaybackSession().cvCues

    /**
     * Addons get the bitrate at once on the calling thread. Session listeners are only notified on
     * the main thread, and only while a session item exists.
     */
    override fun onAverageBitrateChanged(bitrateBps: Int) {
        getAddonManager().bitrateChanged(bitrateBps)
        threadScope.postInMainThreadIfNeeded {
            if (currentSessionItem != null) {
                notifyBitrateUpdated(bitrateBps)
            }
        }
    }

    /**
     * The live-edge relationship is updated before the live duration is announced, so listeners
     * read the new delta.
     */
    override fun liveEdgeDeltaUpdated(delta: Long) {
        getAddonManager().liveEdgeDeltaUpdated(delta)
        threadScope.postInMainThreadIfNeeded {
            getPlaybackSession().updateLiveEdgeRelationship(delta)
            notifyLiveDuration()
        }
    }

    override suspend fun getThumbnailFor(position: Long): Bitmap? = (seekTo(position))?.bitmap


    override fun setVolume(volume: Float) {
        activePlayerEngine?.setVolume(volume)
    }

    @SuppressLint("SwitchIntDef")
    override fun onError(error: PlayerError) {
        Logger.d(
            logTag,
            "onError: ${error.message}, sessionItem=${currentSessionItem?.identifier}, Exception=${error.exception.report}"
        )
        // Errors that arrive after the session has stopped are ignored, so a burst of engine
        // errors stops the session only once.
        if (!getPlaybackSession().getCurrentState2().isStopped()) {
            when (error.type) {
                // A PlaybackType.None error is treated as a connectivity problem and handed off
                // without stopping the session.
                PlaybackType.None -> {
                    threadScope.postInMainThreadIfNeeded(force = false) { handleConnectivityError(error) }
                }

                else -> {
                    val playbackError = PlaybackError(
                        error.type.errorCode,
                        error.type.errorMessage,
                        errorDescription = error.message,
                        error.manifestUrl,
                        isRecoverable = false,
                        isOnline = AvailabilityHandler.isOnline()
                    )
                    playbackError.exception = error.exception
                    // Any other type stops the session with a non-recoverable error. Codes listed
                    // in ERROR_STOP also tear down the engine afterwards.
                    getPlaybackSession().getCurrentState2().stopSession(playbackError)
                    if (BuildConfig.DEBUG) {
                        SessionDebugLog.log("ERROR", "errorCode=${playbackError.errorCode} errorMsg=${playbackError.errorMessage}")
                    }
                    if (ERROR_STOP.contains(playbackError.errorCode)) {
                        disposePlayerEngine()
                    }
                }
            }
            SessionDebugLog.flush()
            Logger.e(logTag, "ERROR CODE: $error.exception")
        }
    }

    override fun attachToPlayer(
        player: PlayerEngineItemInternal?,
        playlistSessionState: PlaylistSessionState?,
        clearMedia: Boolean
    ) {
        currentPlayerItem = player
        currentPlayerItem?.run {
            setEventListener(this@SessionControllerImpl)
            setTimerListener(this@SessionControllerImpl)
            setCueProvider(this@SessionControllerImpl)
            setFrameRateProvider(this@SessionControllerImpl)
            setAnalytics(this@SessionControllerImpl.liveEngine)
        }
    }

    override fun getCurrentPosition(): Long {
        // The position is read through the controller that owns the attached player item, falling
        // back to this one. It is 0 when no player item is attached.
        return ((currentPlayerItem?.sessionControllerInternal) ?: this).currentPlayerItem?.getMaintainedCurrentPosition()
            ?: 0
    }

    @SuppressLint("TextTrackDebug")
    override fun setTextTrack(subtitle: TextTrack?) {
        Logger.i(logTag, "setTextTrack called with subtitle: $subtitle translationLanguage=${subtitle?.translationLanguage}")
        // The choice is cached before it is applied, so a restore after a CDN switch sees it. A
        // null subtitle clears the cached entry.
        cdnSwitchHandler.setSelectedSubtitle(subtitle)
        Logger.i(
            logTag,
            "setTextTrack saved subtitle to cache: ${subtitle?.translationLanguage ?: "null"} clearingCacheEntirely=${subtitle == null}"
        )
        // Inside the timer scope the subtitle is applied directly. Elsewhere it is posted to the
        // main thread, so it may land after this method returns.
        if (inTimerScope()) {
            setSubtitleTrackOnPlayer(subtitle)
        } else {
            threadScope.postInMainThreadIfNeeded(force = false) { setSubtitleTrackOnPlayer(subtitle) }
        }

    }

    @SuppressLint("TextTrackDebug")
    override fun setAudioTrack(track: AudioTrackMetaData) {
        Logger.i(logTag, "setAudioTrack called with track: $track, language=${track.language}, shouldRetainAudio=$track.shouldRetainSelection")
        val hasEntry = cdnSwitchHandler.hasAudioEntry()
        val changed = if (!hasEntry) true else cdnSwitchHandler.audioChanged(track)
        val sessionMeta = getPlaybackSession().currentSessionConfiguration?.configuration
        val isLive = sessionState.getIsLive2()
        Logger.d(logTag, "setAudioTrack [AUDIO-DIAG] trackFromCDN=${track.getLoggablePayload()}, " +
                "cachedEntry=${cdnSwitchHandler.getCachedAudio()?.getLoggablePayload()}, " +
                "changed=$changed, shouldRetainSelection=$track.shouldRetainSelection, isLive=$isLive, hasEntry=$hasEntry")
        // The incoming track wins if it asks to keep its selection, if nothing is cached yet, or
        // if it differs from the cached entry. Otherwise the cached entry is used, which stops a
        // repeated identical CDN report from overriding the stored choice.
        val audioTrack = when {
            track.shouldRetainSelection || !hasEntry || changed -> track
            else -> {
                val cached = cdnSwitchHandler.getCachedAudio()
                Logger.d(
                    logTag,
                    "setAudioTrack: using cached entry to prevent loop: ${cached?.language}"
                )
                cached
            }
        }

        if (audioTrack == track) {
            Logger.d(logTag, "setAudioTrack: received CDN track (no override) - isPlaying=${track.isPlaying}, isSelected=${track.isSelected}, language=${track.language}")
        } else {
            Logger.d(logTag, "setAudioTrack: using cache instead of current track - isPlaying=${audioTrack.isPlaying}, isSelected=${audioTrack.isSelected}, language=${audioTrack.language}")
        }
        Logger.d(logTag, "setAudioTrack [AUDIO-DIAG] finalElection=${audioTrack.getLoggablePayload()}, useCachedInsteadOfCurrent=${audioTrack != track}, skipCaching=${audioTrack.shouldRetainSelection}")

        // currentMediaItem only follows tracks that came from the player, never the cached
        // substitute. That way a later comparison still sees what the engine actually reported.
        if (audioTrack != track) {
            Logger.d(logTag, "setAudioTrack: modified track not updating currentMediaItem (using original for isPlaying param)")
        } else {
            currentMediaItem = track
            if (BuildConfig.DEBUG) SessionDebugLog.log("AUDIO_CHANGE", "from=${currentMediaItem?.language}(${currentMediaItem?.labels}) to=${track.language}(${track.labels}) source=${if (audioTrack != track) "cache" else "cdn"}")
        }

        // On API 27 and 28, or whenever the engine is not playing, the addon notification,
        // ad-break subject and state update run at once on the calling thread and only the engine
        // call is posted. Otherwise the whole sequence is posted to the main thread in one block,
        // so its steps keep their order relative to each other.
        if (Build.VERSION.SDK_INT == 27 || Build.VERSION.SDK_INT == 28 || !getPlayerEngine().isPlaying2()) {
            getAddonManager().audioTrackChanged(audioTrack.language ?: "", audioTrack.isPlaying)
            getAdBreakSubject().invoke()
            threadScope.postInMainThreadIfNeeded(force = false) { getPlayerEngine().setAudioTrack(audioTrack) }
            val playbackSession = getPlaybackSession()
            playbackSession.getCurrentState2().onAudioTrackChanged(audioTrack, audioTrack.language)
        } else {
            threadScope.postInMainThreadIfNeeded(force = false) {
                val friendlyName = audioTrack.getFriendlyName()
                val languageCode = audioTrack.language ?: ""
                audioChanged(languageCode, friendlyName, audioTrack.channelCount > 0)
                getAdBreakSubject().invoke()
                getPlayerEngine().setAudioTrack(audioTrack)
                val playbackSession2 = getPlaybackSession()
                playbackSession2.getCurrentState2().onAudioTrackChanged(audioTrack, languageCode)
            }
        }
    }

    override fun setDrmAuthorization(auth: VideoPlatformIntegrationProvider.Listener) {
        vpiAddonManager = auth
    }

    override fun onDeviceHealth(deviceHealth: DeviceHealth) {
        val tag = "SessionController"
        val logger = Logger2.LoggerCompanion
        val level = LogLevel.INFO
        // level is a constant just above, so this throw is never reached. The same pattern repeats
        // in the methods below.
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        } else {
            if (logger.isLoggable(level)) logger.logger.log(
                level.priority,
                tag,
                null,
                "device-health=$deviceHealth".toString()
            )
        }
        getAddonManager().onDeviceHealth(deviceHealth)
    }

    /**
     * The peak bitrate is stored and announced only while a session item exists. The addon is told
     * regardless.
     */
    override fun onBitrateChanged(bitrateBps: Int) {
        getAddonManager().notifyPeakBitrate(bitrateBps)
        threadScope.postInMainThreadIfNeeded(force = false) {
            if (currentSessionItem != null) {
                getPlaybackSession().updatePeakBitrate(bitrateBps)
                notifyPeakBitrateUpdated()
            }
        }
    }

    override fun onAudioTrackSelected(audioId: Int) {
        getAddonManager().notifyAudioTrackChanged(audioId)
        // The buffering timer scope is invoked after the addons are told of the new audio track.
        bufferingTimerScope.invoke()
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        endAdBreak(adBreak)
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        startAdBreak(adBreak)
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
        finishAd(adData, adBreak)
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
        notifyAdStarted(adData, adBreak)
    }

    override fun onScteSignals(signals: List<Scte>) {
        getAddonManager().onScteSignals(signals)
    }

    override fun onError(error: String, exception: Exception) {
        val event = analyticsHandle.errorEvent(error, exception)
        getAnalytics().reportVpiEvent(event)
    }

    override fun onAdsLoaded(adBreaks: List<AdBreak>) {
        this.adBreaks = adBreaks
    }

    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        reportAdError2(error, adData, adBreak)
    }

    override fun pause() {
        val tag = logTag
        val logger = Logger2.LoggerCompanion
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        } else {
            if (logger.isLoggable(level)) logger.logger.log(level.priority, tag, null, "pause")
        }
        threadScope.postInMainThreadIfNeeded { stopPlaybackOnSeek() }
    }

    override fun resume() {
        val tag = logTag
        val logger = Logger2.LoggerCompanion
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        } else {
            if (logger.isLoggable(level)) logger.logger.log(level.priority, tag, null, "resume")
        }
        threadScope.postInMainThreadIfNeeded { handleResumeRequest() }
    }

    override fun seekTo(
        positionInMilliseconds: Long,
        exact: Boolean,
        onEnforcedAds: ((List<AdBreak>) -> Unit)?
    ) {
        val tag = logTag
        val logger = Logger2.LoggerCompanion
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        } else {
            if (logger.isLoggable(level)) logger.logger.log(
                level.priority,
                tag,
                null,
                "seek posInMs:$positionInMilliseconds, exact:$exact, onEnforcedAds=${if (onEnforcedAds != null) "<non-null>" else "null"}".toString()
            )
        }
        threadScope.postInMainThreadIfNeeded {
            performSeek(positionInMilliseconds, exact, onEnforcedAds)
        }

    }

    override fun getSessionId(): String = sessionId

    override fun getCurrentSessionConfiguration(): SessionOptions = getPlaybackSession().sessionOptions as SessionOptions

    override fun getCurrentPosition2(): Long {
        return getCurrentSessionConfiguration().getCurrentPosition().toLong()
    }

    override fun initialize() {
        resolveSessionComponents()
    }

    /**
     * Only Linear and SingleLiveEvent can count as live, and only while the gap between now and
     * the playhead is within the live-edge tolerance. For example, with a 30000 ms tolerance, a
     * 20000 ms gap is live and a 40000 ms gap is not. currentSessionItem must be set first, or the
     * !! throws.
     */
    override fun isLive(): Boolean = when (currentSessionItem!!.getPlaybackType()) {
        PlaybackType.Linear, PlaybackType.SingleLiveEvent -> {
            (analyticsHandle.getCurrentTimeMs() - getCurrentPosition()) <= sessionState.getLiveEdgeToleranceMilliseconds()
        }

        else -> false
    }

    override fun stop() {
        val tag = logTag
        val logger = Logger2.LoggerCompanion
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        } else {
            if (logger.isLoggable(level)) logger.logger.log(level.priority, tag, null, "stop()")
        }
        this.getPlaybackSession().getCurrentState2().stopSession()
    }

    override fun selectSubtitle(subtitleId: Int) {
        val tag = logTag
        val logger = Logger2.LoggerCompanion
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        } else {
            if (logger.isLoggable(level)) logger.logger.log(
                level.priority,
                tag,
                null,
                "selectSubtitle subtitleId:$subtitleId".toString()
            )
        }
        // Selection is posted to the main thread, while the cache update below runs immediately on
        // the calling thread.
        threadScope.postInMainThreadIfNeeded { selectSubtitleTrack(subtitleId) }
        var selectedTrack: TextTrack? = null
        // Every element of this list is cast to TextTrack, so the list must hold only TextTrack
        // items. If no id matches, selectedTrack stays null and the cached subtitle is cleared.
        val receiver: Iterator<Any?> = getPlayerEngine().getAdTriggers().iterator()

        while (receiver.hasNext()) {
            val element = receiver.next()
            if ((element as TextTrack).id == subtitleId) {
                selectedTrack = element
                break
            }
        }
        cdnSwitchHandler.setSelectedSubtitle(selectedTrack)
    }

    override fun disableSubtitles() {
        val tag = logTag
        val logger = Logger2.LoggerCompanion
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        } else {
            if (logger.isLoggable(level)) logger.logger.log(level.priority, tag, null, "disableSubtitles")
        }
        // The disable request is posted to the main thread, while the cached subtitle is cleared
        // immediately.
        threadScope.postInMainThreadIfNeeded { disposePlayerEngine() }
        cdnSwitchHandler.setSelectedSubtitle(null)
    }

    override fun onReportAdBreakStarted(adBreak: AdBreak) {
        threadScope.postInMainThreadIfNeeded { reportAdBreakStarted(adBreak) }
    }

    override fun onReportAdStarted(adData: Ad, adBreak: AdBreak) {
        threadScope.postInMainThreadIfNeeded { reportAdStarted(adData, adBreak) }
    }

    override fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
        threadScope.postInMainThreadIfNeeded { reportAdQuartileReached(quartile, adData, adBreak) }
    }

    override fun onSSAISessionReleased() {
        val tag = logTag
        val logger = Logger2.LoggerCompanion
        val level = LogLevel.DEBUG
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        } else {
            if (logger.isLoggable(level)) logger.logger.log(level.priority, tag, null, "onSSAISessionReleased")
        }

        // The flag is set and both ad lists are emptied before the addons and engine are told. The
        // listener notification is posted last, so it reports a state with no ad breaks.
        ssaiSessionReleased = true
        adBreaks = emptyList()
        scheduledAdBreaks = emptyList()
        getAddonManager().onSSAISessionReleased()
        getPlayerEngine().clearSession()
        threadScope.postInMainThreadIfNeeded { notifyAdBreakDataReceived() }

    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        threadScope.postInMainThreadIfNeeded {
            getAddonManager().onTimedMetaData(timedMetaData)
            notifyTimedMetaData(timedMetaData)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        getAddonManager().onVideoSizeChanged(width, height)
    }

    override fun onPlayerViewSizeChanged(width: Int, height: Int) {
        getAddonManager().onPlayerViewSizeChanged(width, height)
    }

    override fun onWatermarkEvent(attributes: Map<String, Any?>) {
        getAddonManager().onWatermarkEvent(attributes)
    }

    override fun onPositionDiscontinuity(reason: String) {
        getAddonManager().onPositionDiscontinuity(reason)
    }

    @SuppressLint("TextTrackDebug")
    override fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        subtitleTracks: List<TextTrack>
    ) {
        // The ad-break subject is invoked before hidden tracks are filtered out and handed to the
        // active engine.
        getAdBreakSubject().invoke()
        val visibleSubs = subtitleTracks.filter { !it.isHidden }
        activePlayerEngine?.onTracksChanged(audioTracks.filter { !it.isHidden }, visibleSubs)
        // currentMediaItem becomes the selected audio track, or null when none is flagged as
        // selected.
        currentMediaItem = audioTracks.firstOrNull { it.isSelected }

        // The playing track is applied before the default subtitle is chosen.
        applyAudioTrack(audioTracks.firstOrNull { it.isPlaying })

        val selected = subtitleTracks.firstOrNull { it.isDefault }
        setTextTrack(selected)

        // If nothing is flagged selected, currentLang is null too. The search then matches the
        // first track whose language is null.
        if (currentMediaItem == null) {
            // No selected audio track: pick the first track whose language matches the selected one's
            val currentLang = audioTracks.firstOrNull { it.isSelected }?.language
            audioTracks.firstOrNull { it.language == currentLang }
                ?.let { onAudioTrackSelected(it.id) }
        }

        // Restoring tracks is scheduled after the player's own defaults have been applied above,
        // so any cached choice is applied over them.
        cdnSwitchHandler.scheduleTrackRestore(
            threadScope = threadScope,
            audioTracks = audioTracks,
            subtitleTracks = subtitleTracks,
            controller = this
        )
    }

    override fun onPreloadComplete(sessionItem: SessionItemBase) {
        // A preload that finished for an item other than the current one is ignored and does not
        // prepare the session.
        if (currentSessionItem == sessionItem) {
            val tag = logTag
            val logger = Logger2.LoggerCompanion
            val level = LogLevel.DEBUG
            if (level == LogLevel.NONE) {
                throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
            } else {
                if (logger.isLoggable(level)) logger.logger.log(
                    level.priority,
                    tag,
                    null,
                    "onPreloadComplete sessionItem=${sessionItem.identifier}".toString()
                )
            }
            getPlaybackSession().getCurrentState2().prepare()
        }
    }

    override fun onPeakBitrateChanged(bitrateBps: Int) {

        threadScope.postInMainThreadIfNeeded {
            getAddonManager().bitrateChanged(bitrateBps)
            getAddonManager().notifyPeakBitrateChanged(bitrateBps)
            getPlaybackSession().updatePeakBitrate(bitrateBps)
            notifyPeakBitrateUpdated2(bitrateBps)
        }
    }

    override fun onSeekPositionsChanged(
        seekPositionMainContentInMilliseconds: Long,
        seekPositionInMilliseconds: Long
    ) {
        // The start time is stored synchronously before the posted forward, so readers on any
        // thread see the new position first.
        getPlaybackSession().setStartTime(seekPositionMainContentInMilliseconds)
        threadScope.postInMainThreadIfNeeded {
            forwardPositionChange(
                seekPositionMainContentInMilliseconds
            )
        }
    }

    override fun onFrameRateChanged(framesPerSec: Float) {
        getAddonManager().frameRateChanged(framesPerSec)
        threadScope.postInMainThreadIfNeeded {
            forwardFrameRateChange(framesPerSec)
            getAddonManager().notifyFrameRateChanged(framesPerSec)
        }
    }

    override fun onPlaybackSpeedChanged(realTimeMs: Long, playbackSpeed: Float) {
        getAddonManager().onPlaybackSpeedRateChanged(playbackSpeed)
        // force = true is passed here, unlike the force = false callers elsewhere.
        threadScope.postInMainThreadIfNeeded(force = true) {
            forwardPlaybackSpeedChange(playbackSpeed)
            notifyPlaybackSpeed(realTimeMs)
        }
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
        getAddonManager().onAdaptiveTrackSelectionInfoChanged(info)
    }

    override fun onAdInsertionException(exception: AdvertException) {
        listeners2.forEach { listener ->
            listener.onAdInsertionException(exception)
        }
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        threadScope.postInMainThreadIfNeeded { forwardEndOfEventMarker(markerPositionInMillis) }
        // The session is marked suspended right away, while forwarding the marker waits for the
        // main thread.
        getPlaybackSession().setSuspended(true)
    }

    private suspend fun seekTo(posInMs: Long): ThumbnailData? {
        val config = getCurrentSessionConfiguration()
        // A negative position never asks for a thumbnail and yields null, as does the lack of an
        // active engine.
        val thumbnailProvider = if (posInMs < 0) null else activePlayerEngine?.inflightThumbnailProvider

        return if (thumbnailProvider != null) config.thumbnageSeekTo(posInMs, thumbnailProvider) else null
    }

    override fun setSpriteSheet(spriteSheet: String?, tileWidth: String?, tileHeight: String?) {
    }

    private fun notifyAdBreakDataReceived() {
        val currentOptions = getCurrentSessionConfiguration()
        var sessionPositionMs = getCurrentPosition()
        // If the player has no known position (C.TIME_UNSET), the session options' stored position
        // is used for the event timestamp.
        if (sessionPositionMs == C.TIME_UNSET) {
            sessionPositionMs = currentOptions.currentPosition()
        }
        val adBreakDataReceivedEvent = AdBreakDataReceivedEvent(
            streamId = currentOptions.streamId,
            timestampMs = sessionPositionMs
        )
        // The event goes to analytics, the addons, the ad-break subject and the timeline labels,
        // in that order.
        analyticsHandle.reportEvent(adBreakDataReceivedEvent)
        getAddonManager().adBreakDataReceived()
        getAdBreakSubject().onNext(adBreakDataReceivedEvent)
        precursor.getTimelineLabelController().adBreakDataUpdated()
    }

    override fun toggleVideoQualitySelection(isEnabled: Boolean) {
        // This flag also decides which manifest audio list getAudioTracks returns.
        doRevertScoringPeers = isEnabled
        if (!isEnabled) {
            videoQualityCapSelector.clearSelection()
        } else {
            val manifest = getCurrentSessionConfiguration().manifest
            // Cap selection needs an activity. Without one, enabling leaves the current selection
            // unchanged.
            if (precursor.activity != null) {

                videoQualityCapSelector.selectMaxInitialVideoQualityWithinCaps(manifest)
            }
        }
    }

    override fun getAudioTracks(): List<AudioQualityMetadata> {
        val config = getCurrentSessionConfiguration()
        val manifest = config.manifest
        // When the flag is off, the manifest auto-selects the default audio. When it is on, the
        // manifest's default audio track is returned.
        if (!doRevertScoringPeers) {
            return manifest.autoSelectDefaultAudio()
        } else {
            return manifest.getDefaultTrackForAudio()
        }

    }

    private fun notifyAdStarted(ad: Ad, adBreak: AdBreak) {
        val event = analyticsHandle.adStartEvent(ad = ad, adBreak = adBreak)
        getAnalytics().reportVpiEvent(event)
        getAdBreakSubject().onNext(AdStartEvent(adId = ad.id))
    }

    private fun reportAdError2(error: PlayerError, ad: Ad?, adBreak: AdBreak) {
        val currentSessionItem = currentSessionItem
        val config = getCurrentSessionConfiguration()
        val errorType = error.type
        // The message joins the online state, item id, both manifest URLs and the ad downloader
        // token with " /" separators under the error text. Absent values appear as empty strings.
        val message =
            errorType.errorMessage +
                    "\nDEBUG /" + AvailabilityHandler.isOnline() + " /" +
                    (currentSessionItem?.identifier ?: "") + " /" +
                    (config.streamInfo.manifestUrl ?: "") + " /" +
                    (error.manifestUrl ?: "") + " \n" +
                    SSAIService.INSTANCE.getAd(
                        currentSessionItem?.getIntegration()?.getType() ?: KorePlayerIntegrationType.None
                    ).getAdDownloader()?.getToken() + "/"

        // Only non-recoverable ad errors reach analytics. Recoverable ones still build the debug
        // message but report nothing.
        if (!error.isRecoverable) {
            val playbackError = PlaybackError(
                errorCode = (error.type as PlaybackType).errorCode,
                errorMessage = message,
                errorDescription = error.message,
                manifestUrl = error.manifestUrl,
                isRecoverable = false,
                isOnline = AvailabilityHandler.isOnline()
            )
            playbackError.exception = error.exception
            getAnalytics().reportVpiError(playbackError)
        }
    }

    override fun onAdError2(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        reportAdError2(error, adData, adBreak)
    }

    private val logTag = "SessionController"

    companion object
}
