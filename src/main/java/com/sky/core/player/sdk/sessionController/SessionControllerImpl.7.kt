package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.PlaybackTrigger
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveStreamController
import com.sky.core.player.sdk.trigger.AdBreakTriggerFactory
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.AdBreakValidator
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import ads.model.AdBreakDataHolder
import ads.model.AdTrackingSource
import ads.model.NonLinearAdData
import ads.model3.AdBreak
import app.ads.AdInsertionListener
import app.ads.scheduleAdBreaks
import app.logging.Logger2
import app.playback.quality.PlaybackConstraint
import app.playback.quality.QualityCap
import app.playback.quality.QualityRestrictionType
import app.playout.VideoColorSpace
import app.playout.VideoFormat2
import app.player.errors.OvpException
import app.player.errors.PlayerError
import app.player.errors.PlayerErrorInfo
import app.player.errors.PlayerWarning
import app.player.errors.ThemeProvider
import app.player3.LogLevel
import app.player3.OvpSessionItem
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import player.state.PlayerSessionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DIAware

class SessionControllerImpl :
    SessionControllerInternal,
    PlayerEventListener,
    BufferingTimer.Listener,
    AddonManagerDelegate,
    CvCueProvider,
    RouteListener {

    companion object

    @Volatile
    private var inAdBreak = false
    private var lastPlayheadTime: Long? = null
    private var lastEventTime: Long? = null
    private var ssaiReleased = false
    private var currentMediaItem: AudioTrackMetaData? = null
    private var contentTimings: TextTrack? = null
    private var playerReuseConfig: PlayerReuseConfig? = null
    private var autoPlay: Boolean? = null
    private var elteRoPending = false
    private var currentSessionItem: SessionItemBase
    private var options: SessionOptions
    private val sessionMetadata: SessionMetadata
    private var sessionListener: SessionEventListener? = null
    private val diAware: DIAware
    private val cvCueProvider: CvCueProvider
    private val liveStreamControllerProvider: () -> LiveStreamController
    private val playbackMode: PlaybackMode
    private val addonManagerLazy: Lazy<AddonManager>
    private val playbackSessionLazy: Lazy<PlayerSessionController>
    private val scope: CoroutineScope
    private val ioScope: CoroutineScope
    private val playbackScope: CoroutineScope
    private val precursor: SessionPrecursor
    private var adBreaks: List<AdBreak>
    private var scheduledAdBreaks: List<AdBreak>
    private var pendingAdBreaks: List<AdBreak>
    private val listeners: List<AdInsertionListener>
    private val configuration: Configuration
    private val playerEngineLazy: Lazy<PlayerEngineItemInternal>
    private val startupTimerLazy: Lazy<VideoStartupTimer>
    private val nonLinearAdData: MutableList<NonLinearAdData>
    private val threadScope: ThreadScope
    private var activePlayerEngine: SessionEventListener? = null
    private val capabilitiesLazy: Lazy<Capabilities>
    private val videoPlayerViewLazy: Lazy<VideoPlayerView>
    private var isBuffering = false
    private val logTag: String

    // Empty ad breaks are only supported after all non-empty ones in a live pre-roll sequence
    private fun validateElteRoBreaks(adBreaks: List<AdBreak>) {
        val firstEmptyIndex = adBreaks.indexOfFirst { it.ads.isEmpty() }
        // A single break, or a list where every break is empty, is never treated as a mixed
        // combination.
        if (adBreaks.size > 1 && adBreaks.any { it.ads.isNotEmpty() }) {
            // This warns only when an empty break sits somewhere other than last. With breaks [A,
            // empty, B] the index is 1 and the size is 3, so it warns. With [A, B, empty] it does
            // not warn.
            if (firstEmptyIndex != -1 && firstEmptyIndex != adBreaks.size - 1) {
                addonManager.nativePlayerDidWarning(PlayerWarning("Empty/non empty live pre-roll combo is not supported "))
                val tag = logTag
                val logger = Logger2
                val level = LogLevel.WARN
                if (level == LogLevel.NONE) {
                    throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
                }
                if (logger.isEnabled(level)) {
                    logger.getLogger().log(
                        level.priority,
                        tag,
                        null,
                        "Received a mixture of empty and non empty live pre-roll ad breaks! Empty ad breaks will be reported out of order.",
                    )
                }
            }
        }
    }

    private fun canUseManifestBreaks(adBreakSource: AdTrackingSource): Boolean {
        // Manifest breaks are used only when deriving from the manifest is enabled, this item has
        // no precursor, and the source is the manifest itself.
        return options.isDeriveAdInfoFromManifest && precursor.findPrecursorFor(currentSessionItem) == null && adBreakSource == AdTrackingSource.MANIFEST
    }

    private val startupTimer: VideoStartupTimer
        get() = startupTimerLazy.value

    private fun buildRetryPlaybackState(
        error: PlayerError,
        positionBeforeRetry: Long,
        isInAdBreak: Boolean,
        seekTo: Pair<Long, Boolean>,
    ): SessionOptions {
        val seekPosition = resolveSeekPosition(
            positionBeforeRetry,
            isInAdBreak,
            seekTo,
        )
        val isH265 = isH265Error(error)
        val isH265SdrError = isH265SdrError(error)
        val retryVideoFormat = resolveRetryPlayback(error)
        val supportedColorSpaces = options.supportedColorSpaces
        return options
            .copy(
                startPosition = seekPosition,
                maxVideoFormat = if (isH265SdrError) VideoFormat2.HD else retryVideoFormat,
                supportedColorSpaces = if (isH265SdrError) listOf(VideoColorSpace.SDR) else supportedColorSpaces,
                isH265Failure = isH265,
            )
            .let { currentOptions ->
                val currentLang = currentMediaItem?.language
                if (currentLang != null) {
                    // The audio language that is playing now is put first, ahead of the earlier
                    // preferences, so the retry keeps the same track. If the preferences were
                    // ["de"] and "en" is playing, they become ["en", "de"]. Duplicates are not
                    // removed.
                    val preferredAudioLang = (listOf(currentLang) + (currentOptions.preferredAudioLang ?: emptyList()))
                    currentOptions.copy(preferredAudioLang = preferredAudioLang)
                } else {
                    currentOptions
                }
            }
            .let { currentOptions ->
                val currentPreferredSubtitleLang = contentTimings?.takeIf { !it.isSelected }
                if (currentPreferredSubtitleLang != null) {
                    val preferredSubtitleLang =
                        listOf(currentPreferredSubtitleLang.language) + (currentOptions.preferredSubtitleLang
                            ?: emptyList())
                    currentOptions.copy(preferredSubtitleLang = preferredSubtitleLang)
                } else {
                    currentOptions
                }
            }
    }

    private fun handleConnectivityError(error: ThemeProvider) {
        if (error is OvpException) {
            reportErrorToEngine(
                PlayerError("OEC", error.message ?: "Unknown OVP error occurred", cause = error),
            )
        } else {
            reportErrorToEngine(error)
        }
        // The connectivity error is always reported as fatal, after the original error has been
        // passed to the engine. OVP exceptions are wrapped with the code "OEC" first.
        handlePlayerError(PlayerError("NIC", "No internet connectivity", true))
    }

    private fun PlayerErrorInfo.withMappedCode(): PlayerErrorInfo {
        return withCode(buildPlayerError(code))
    }

    private fun applyDrmSecurityLevel(forceSoftwareDecoding: Boolean) {
        val drmSecurityLevel = when (forceSoftwareDecoding) {
            true -> PlaybackConstraint.DrmCapabilityPlaybackConstraint.DrmSecurityLevel.Software
            // If the hardware DRM level is unknown, the code falls back to Software, the same as
            // when software decoding is forced.
            false -> PlaybackConstraint.DrmCapabilityPlaybackConstraint.DrmSecurityLevel.fromValue(
                capabilities.deviceInfo.hardwareDrmSecurityLevel,
            ) ?: PlaybackConstraint.DrmCapabilityPlaybackConstraint.DrmSecurityLevel.Software
        }
        // Only read when a constraint requires a minimum HDCP version
        val deviceMaxHdcp by lazy {
            PlaybackConstraint.DrmCapabilityPlaybackConstraint.HdcpVersion.fromValue(
                capabilities.deviceInfo.hardwareMaxHDCPLevel,
            )
        }
        val sentCap = configuration.drmCapabilityConstraints
            .firstOrNull { item ->
                if (item.drmSecurityLevel != drmSecurityLevel) {
                    return@firstOrNull false
                }
                // A constraint with no minimum HDCP always matches its security level. If the
                // device HDCP version is unknown, every constraint that needs HDCP is rejected.
                item.minHdcpVersion == null || deviceMaxHdcp?.let { it >= item.minHdcpVersion!! } == true
            }?.let(QualityCap.FACTORY::create)

        // If no constraint matches, sentCap is null and is still passed to applyCap for this
        // restriction type.
        applyCap(sentCap, QualityRestrictionType.DrmSecurityLevel)
    }

    private val videoPlayerView: VideoPlayerView
        get() = videoPlayerViewLazy.value

    private fun reportErrorToEngine(error: ThemeProvider) {
        playbackSession.handleError(error)
        playbackSession.reportError(error)
    }

    private fun PlayerError.toMappedPlayerError(isFatal: Boolean? = null): PlayerError {
        val mappedCode = buildPlayerError(code, position)
        val errorMessage = message
        val errorDetails = details
        // An explicit isFatal overrides the fatality of the source error. The original error is
        // kept as the cause.
        val fatal = isFatal ?: this.isFatal
        val errorTimestamp = timestamp
        return PlayerError(mappedCode, errorMessage, fatal, errorDetails, errorTimestamp, this)
    }

    private fun onAdBreakDataUpdated(adBreakDataHolder: AdBreakDataHolder, adBreakSource: AdTrackingSource) {
        val tag = logTag
        val logger = Logger2
        val level = LogLevel.DEBUG
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (logger.isEnabled(level)) {
            logger.getLogger().log(
                level.priority,
                tag,
                null,
                "onAdBreakDataUpdated: ${adBreakDataHolder.adBreaks.size} ad breaks from $adBreakSource",
            )
        }
        for (nonLinearAd in adBreakDataHolder.nonLinearAds) {
            // Non-linear ads are de-duplicated by id, so a repeated update never adds the same ad
            // twice. Existing entries are kept, not replaced.
            if (nonLinearAdData.firstOrNull { it.id == nonLinearAd.id } == null) {
                nonLinearAdData.add(nonLinearAd)
            }
        }
        val receivedAdBreaks = adBreakDataHolder.adBreaks
            .takeUnless { it.isEmpty() && adBreakSource != AdTrackingSource.MANIFEST }
        if (receivedAdBreaks != null) {
            val onAdBreaksReady = { notifyAdBreaksReceived(receivedAdBreaks) }
            // Received breaks are merged with the stored list before the live pre-roll check, so
            // both the pre-roll path and the non-pre-roll path see the merged state.
            mergeAdBreaks(receivedAdBreaks, adBreaks)
            if (AdBreakValidator.isElteRo(receivedAdBreaks, currentSessionItem.playbackType) &&
                !playbackSession.bookmarkPending
            ) {
                val prerollTag = logTag
                val prerollLogger = Logger2
                val prerollLevel = LogLevel.DEBUG
                if (prerollLevel == LogLevel.NONE) {
                    throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
                }
                if (prerollLogger.isEnabled(prerollLevel)) {
                    prerollLogger.getLogger().log(
                        prerollLevel.priority,
                        prerollTag,
                        null,
                        "onAdBreakDataReceived | setting up for live preroll | ssaiReleased: $ssaiReleased",
                    )
                }
                // A live pre-roll that arrives without a pending bookmark is held in
                // pendingAdBreaks and returns early. adBreaks and scheduledAdBreaks stay untouched
                // until the pre-roll is handled.
                elteRoPending = true
                pendingAdBreaks = receivedAdBreaks
                validateElteRoBreaks(receivedAdBreaks)
                onAdBreaksReady()
                return
            }
            // Once SSAI is released, later updates still merge and still record non-linear ads,
            // but they no longer replace the active schedule or notify anyone.
            if (!ssaiReleased) {
                adBreaks = receivedAdBreaks
                scheduledAdBreaks = scheduleAdBreaks(
                    receivedAdBreaks,
                    !PlaybackType.isLive(currentSessionItem.playbackType),
                )
                // A live engine gets the new schedule only while buffering.
                if (PlaybackType.isLive(currentSessionItem.playbackType) && isBuffering) {
                    playerEngine.updateAdBreaks(scheduledAdBreaks)
                }
                handleManifestAdsIfNeeded(adBreakSource)
                onAdBreaksReady()
            }
        }
    }

    private fun resolveRetryPlayback(error: PlayerError) = if (errorChecker.isRetryableError(error))
        options.maxVideoFormat.downgrade() else options.maxVideoFormat

    // Reason reported for this playback attempt, if any
    private fun resolveAttemptReason(startAction: SessionAction? = null): PlaybackTrigger? =
        when {
            // A bookmark still pending after playback has started means this attempt is a retry.
            // That check wins over the preload check.
            playbackSession.bookmarkPending && playbackSession.playbackStarted -> PlaybackTrigger.VPF_RETRY
            startAction is SessionAction.Preload -> PlaybackTrigger.CONTENT_HIGHLIGHT
            else -> (currentSessionItem as? OvpSessionItem)?.sessionData?.trigger
        }

    private fun notifyAdBreaksReceived(list: List<AdBreak>) {
        addonManager.onAdBreakDataReceived(list)
        removeDelayedController()
        // Live schedules are offset before listeners see them. VOD schedules are passed on as they
        // are.
        val adjusted = if (PlaybackType.isLive(currentSessionItem.playbackType)) {
            offsetAdBreaks(scheduledAdBreaks)
        } else {
            scheduledAdBreaks
        }
        threadScope.postInMainThreadIfNeeded(true) {
            notifyAdBreakDataListeners(adjusted)
        }
    }

    private fun notifyBookmarkSet(bookmark: Long?) {
        (currentSessionItem.playbackType).apply {
            when (this) {
                // Bookmarks are forwarded to addons only for playback types that can resume. Live
                // types are ignored.
                PlaybackType.Download, PlaybackType.VOD, PlaybackType.FullEventReplay -> {
                    addonManager.onBookmarkSet(bookmark)
                }

                else -> {}
            }
        }
    }

    private fun stopPlaybackController() {
        threadScope.postInMainThreadIfNeeded {
            playerEngine.stop()
        }
    }

    private fun notifyAdBreakDataListeners(adBreaksValue: List<AdBreak>) {
        forEachListener { listener ->
            listener.onAdBreakDataReceived(adBreaksValue)
            listener.onAdBreakDataUpdated(adBreaksValue)
        }
    }

    private fun playbackCurrentTimeChanged(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAinMillis: Long,
    ) {
        addonManager.playbackCurrentTimeChanged(
            currentTimeInMillis,
            currentTimeWithoutSSAinMillis,
        )
        // While buffering, if the session cannot resume, the playhead is reported without the SSAI
        // time.
        val adjustedTime = if (!canResume() && isBuffering) {
            currentTimeWithoutSSAinMillis
        } else {
            currentTimeInMillis
        }

        threadScope.postInMainThreadIfNeeded {
            activePlayerEngine?.onPlayheadUpdate(adjustedTime)
        }
        // Both cached times are cleared so that the next playhead update starts fresh from
        // adjustedTime.
        lastPlayheadTime = null
        lastEventTime = null
        playbackSession.setStartTime(adjustedTime)
    }

    private fun resolveNavigationAction(actions: PlayerSessionController.StartActions): SessionAction {
        // In an active state an override becomes the matching play action. Otherwise the override
        // simply replaces the start action.
        if (isActiveState(actions.startAction)) {
            return when (actions.override) {
                SessionAction.Override.FromStart -> SessionAction.PlayFromStart
                SessionAction.Override.FromLive -> SessionAction.PlayFromLive
                null -> actions.startAction
            }
        }
        return actions.override ?: actions.startAction
    }

    private fun attemptToPlayItem(startAction: SessionAction) {
        val tag = logTag
        val logger = Logger2
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (logger.isEnabled(level)) {
            logger.getLogger().log(level.priority, tag, null, "attemptToPlayItem startAction=$startAction")
        }
        // This fails fast before any coroutine starts if the reuse config has no playout response.
        val playoutResponse = requireNotNull(playerReuseConfig?.playoutResponse) {
            "PlayerReuseConfig playoutResponse should not be null"
        }
        if (startAction == SessionAction.AutoPlay) {
            // AutoPlay only ever sets autoPlay to true here. Other actions leave any earlier value
            // alone.
            autoPlay = true
        }
        playbackScope.launch {
            // The first attempt sets up the engine on the main scope. Later attempts reuse the
            // player. initialized is set before setup, so a second launch does not set up again.
            if (!initialized) {
                initialized = true
                withContext(scope.coroutineContext) {
                    setupPlayerEngine()
                }
            } else {
                playerReuseHandler.reusePlayer()
            }
            onPlayoutResponse(playoutResponse)
        }
    }

    private fun handleAdBreakEnded(adBreak: AdBreak) {
        val tag = logTag
        val logger = Logger2
        val level = LogLevel.DEBUG
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (logger.isEnabled(level)) {
            logger.getLogger().log(level.priority, tag, null, "onAdBreakEnded")
        }
        val matchingAdBreak = findMatchingAdBreak(adBreak)
        // Ended listeners are told only about breaks that contain ads. forwardAdBreakEnded and the
        // main-thread hook always run, even for empty breaks.
        matchingAdBreak.takeIf { it.ads.isNotEmpty() }?.let { endedAdBreak ->
            threadScope.postInMainThreadIfNeeded { notifyAdBreakEndedListeners(endedAdBreak) }
        }
        // This is cleared before the posted callbacks run, so they see the break as ended.
        inAdBreak = false
        threadScope.postInMainThreadIfNeeded { forwardAdBreakEnded(matchingAdBreak) }
        if (shouldSkipWatchedAdBreaks2()) {
            // A trigger is added only when skipping watched breaks is on. The factory may return
            // null, and then nothing is added.
            val trigger: PlayheadTrigger? = AdBreakTriggerFactory.create(playerEngine, matchingAdBreak)
            if (trigger != null) {
                playheadTriggers.addTrigger(trigger)
            }
        }
        threadScope.postInMainThreadIfNeeded { onAdBreakEndedOnMainThread() }
    }
}
