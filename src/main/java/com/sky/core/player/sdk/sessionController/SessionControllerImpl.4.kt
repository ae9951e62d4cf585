package com.sky.core.player.sdk.sessionController

import adbreak.AdBreakSource
import ads.AdBreakData
import ads.AdData
import ads.model3.AdQuartile
import capabilities.Capabilities
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.bookmark.BookmarkService
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistResult
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistService
import com.sky.core.player.sdk.common.ContentTimings
import com.sky.core.player.sdk.common.PlayerExperience
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.playerEngine.playerBase.live.LivePlayerController
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.sessionController.solvaria.SolvaRiaException
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.userExperience.UserExperienceTracker
import com.sky.core.player.sdk.util.StateObserver
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.internetCheck.ConnectivityChecker
import com.sky.core.player.sdk.vpi.VpiManager
import app.player3.LogLevel
import app.player3.PinCallbacks
import core.SessionEnvironment
import core.SessionItem
import app.player3.SessionOptions
import app.player.errors.OvpException
import app.player.errors.PlayerError
import java.util.Queue
import logging.Logger
import app.ads.playout.TimedMetaData
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import playout.DynamicRange
import app.playout.VideoCodec
import playout.VideoFormat
import playout.VideoFormatPreference
import session.SessionModel
import videoquality.VideoQualityCap
import videoquality.VideoQualityCapOrigin

@Instrumented
internal class SessionControllerImpl(
    private var sessionItem: SessionItem,
    private var sessionOptions: SessionOptions,
    private val sessionEnvironment: SessionEnvironment,
    private val diAware: DIAware,
    private val cvCueProvider: CvCueProvider,
    private val livePlayerProvider: () -> LivePlayerController,
    private val playerExperience: PlayerExperience,
    private val userExperienceTracker: UserExperienceTracker?,
    private val connectivityCheckerLazy: Lazy<ConnectivityChecker>,
    private val sessionModelLazy: Lazy<SessionModel>,
    private val precursor: SessionPrecursor,
    private val bufferingTimerLazy: Lazy<BufferingTimer>,
    private val bookmarkServiceLazy: Lazy<BookmarkService>,
    private val threadScope: ThreadScope,
    private val releaseActionLazy: Lazy<() -> Unit>,
    private val cvCueTriggerController: Lazy<CvCueTriggerController>,
    private val clock: Lazy<Clock>,
    private val cdnTracker: CdnTracker,
    private val cdnMetaListServiceLazy: Lazy<CdnMetalistService>,
    private val sessionContentManager: SessionContentManager,
    private val playerErrorCheckerLazy: Lazy<PlayerErrorChecker>,
    private val videoQualityCapSelector: VideoQualityCapSelector,
    private val videoQualityCapAnalyticsManager: VideoQualityCapAnalyticsManager,
    private val vpiAddonManager: VpiManager.Factory,
    private val tag: String,
) : SessionControllerInternal,
    PlayerEngineItemListener,
    BufferingTimer.Listener,
    AddonManagerDelegate,
    CvCueProvider by cvCueProvider,
    StateObserver
{
    private var contentTimings: ContentTimings? = null
    private var currentVideoFormat: VideoFormat? = null
    private var precursorResponseHolder: PrecursorResponseHolder? = null
    private var autoPlay: Boolean? = null
    private var currentPlayerItem: PlayerEngineItemInternal? = null
    private var retryAttempted = false
    private var eventListener: SessionEventListener? = null
    private var adBreaks: List<AdBreakData>? = null
    private var sessionStartTime = 0L
    private var sessionListener: SessionEventListener? = null

    companion object

    // NONE only disables logging and must not be used as the level of a message
    private inline fun log(level: LogLevel, message: () -> String) {
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (Logger.isLoggable(level)) {
            Logger.delegate.log(level.priority, tag, null, message())
        }
    }

    private fun getAddonManager(): AddonManager {
        return precursor.addonManager
    }

    private fun processAdStarted(adData: AdData, adBreak: AdBreakData) {
        log(LogLevel.DEBUG) { "onAdStarted $adData" }
        // While seeking backwards, the ad start is dropped entirely: neither listeners nor addons
        // hear of it.
        if (isSeekingBackwards()) {
            log(LogLevel.WARN) { "Suppressing onAdBreakStarted during backwards seek" }
            return
        }
        val sessionAdBreak = resolveAdBreak(adBreak)
        // Listeners are notified on the main thread, but the addon manager is called directly on
        // the current thread.
        threadScope.postInMainThreadIfNeeded {
            notifyListeners { it.onAdStarted(adData, sessionAdBreak) }
        }
        getAddonManager().onAdStarted(adData, sessionAdBreak)
    }

    private fun reportAdBreakStarted(adBreak: AdBreakData) {
        getAddonManager().onReportAdBreakStarted(adBreak)
    }

    private fun applyCap(cap: VideoQualityCap?, origin: VideoQualityCapOrigin) {
        // The analytics manager hears of a change only while no cap is applied; once a cap is in
        // place, later caps reach the selector but not analytics.
        if (!videoQualityCapSelector.isCapApplied()) {
            videoQualityCapAnalyticsManager.onCapChanged(cap, origin)
        }
        videoQualityCapSelector.applyCap(cap, origin)
    }

    private fun getCapabilities(): Capabilities {
        return sessionEnvironment.capabilities
    }

    private fun reportAdQuartileReached(quartile: AdQuartile, adData: AdData, adBreak: AdBreakData) {
        getAddonManager().onReportAdQuartileReached(quartile, adData, adBreak)
    }

    private fun applyCoordinatedCdnCap(capInstructions: Map<String, Long>?) {
        // The cap for the CDN currently in use, if the metalist provides one
        val cap = capInstructions?.get(cdnTracker.currentCdnName)?.let {
            VideoQualityCap.MaxBitrateCap(it.toInt())
        }
        applyCap(cap, VideoQualityCapOrigin.CoordinatedCdn)
    }

    private fun getBookmarkService(): BookmarkService {
        return bookmarkServiceLazy.value
    }

    private fun reportAdStarted(adData: AdData, adBreak: AdBreakData) {
        getAddonManager().onReportAdStarted(adData, adBreak)
    }

    private fun setVolumeOnPlayer(volume: Float) {
        getPlayerEngine().setVolume(volume)
    }

    private fun getBufferingTimer(): BufferingTimer {
        return bufferingTimerLazy.value
    }

    private fun handlePrecursorError(response: PrecursorSessionResponse.Error) {
        when (response.error) {
            is OvpException -> {
                handleOvpError(response.error)
            }
            is PlayerError -> {
                log(LogLevel.ERROR) { "PlayerError ${response.error}" }
                onPlayerError(response.error)
            }
            is SolvaRiaException -> {
                log(LogLevel.ERROR) { "playbackError ${response.error}" }
                onPlayerError(
                    PlayerError(
                        response.error.errorCode,
                        response.error.errorMessage,
                        cause = response.error,
                    ),
                )
            }
            else -> {
                log(LogLevel.ERROR) { "playbackError ${response.error}" }
                onPlayerError(
                    PlayerError(
                        "OEC",
                        response.error.message ?: "Unknown OVP error occurred",
                        cause = response.error,
                    ),
                )
            }
        }
    }

    private fun notifyAdBreakDataCleared() {
        // Both the received and the updated callbacks get an empty list, so listeners holding
        // either view drop their ad breaks.
        notifyListeners {
            it.onAdBreakDataReceived(emptyList())
            it.onAdBreakDataUpdated(emptyList())
        }
    }

    private fun isSdrH265DecoderError(error: PlayerError): Boolean {
        if (getPlayerErrorChecker().isDecoderError(error)) {
            val format = currentVideoFormat
            // This matches only decoder errors that happen while the current format is SDR H.265;
            // with no known format it is false.
            if (format != null && format.dynamicRange == DynamicRange.SDR && format.codec == VideoCodec.H265) {
                return true
            }
        }
        return false
    }

    private fun getCdnMetaListService(): CdnMetalistService {
        return cdnMetaListServiceLazy.value
    }

    private fun handleManifestAdsIfNeeded(adBreakSource: AdBreakSource) {
        log(LogLevel.DEBUG) { "handleManifestAdsIfNeeded source: $adBreakSource" }
        // When manifest ads are handled, the method returns early, so the "not handling" message
        // is logged only in the other case.
        if (shouldHandleManifestAds(adBreakSource)) {
            startManifestAdHandling()
            return
        }
        log(LogLevel.DEBUG) { "not handling manifest ads" }
    }

    private fun isH265DecoderError(error: PlayerError): Boolean {
        if (getPlayerErrorChecker().isCodecError(error)) {
            val format = currentVideoFormat
            // Any codec error counts here while the current format is H.265, whatever its dynamic
            // range.
            if (format != null && format.codec == VideoCodec.H265) {
                return true
            }
        }
        return false
    }

    private fun getReleaseAction(): () -> Unit {
        return releaseActionLazy.value
    }

    private fun handleCdnMetalistEvent(cdnMetalistEvent: CdnMetalistResult) {
        when (cdnMetalistEvent) {
            is CdnMetalistResult.Success -> {
                log(LogLevel.DEBUG) { "$cdnMetalistEvent" }
                if (sessionOptions.isCvCueEnabled) {
                    // Live event cues are registered only when CV cues are enabled, and the cap is
                    // applied only when coordinated CDN is enabled; either or both may happen for
                    // one result.
                    cdnMetalistEvent.liveEvents.forEach { registerCue(it) }
                }
                if (sessionOptions.isCoordinatedCdnEnabled) {
                    applyCoordinatedCdnCap(cdnMetalistEvent.capInstructions)
                }
            }
            is CdnMetalistResult.Error -> {
                log(LogLevel.ERROR) { "CdnMetalistError ${cdnMetalistEvent.error}" }
                // A metalist failure is passed to addons as a native player error; playback itself
                // is not stopped here.
                getAddonManager().nativePlayerDidError(cdnMetalistEvent.error.error)
            }
        }
    }

    private fun handleTimedMetadata(metadata: TimedMetaData) {
        getAddonManager().onTimedMetaData(metadata)
        sessionListener?.onTimedMetaData(metadata)
    }

    private fun isVideoFormatError(error: PlayerError): Boolean {
        // A format error counts only when the session asks for a non-default format preference,
        // since with the default there is no other format to fall back to.
        return getPlayerErrorChecker().isFormatError(error) &&
            sessionOptions.videoFormatPreference != VideoFormatPreference.defaultPreference()
    }

    private fun getClock(): Clock {
        return clock.value
    }

    private fun handlePinRequired(response: PrecursorSessionResponse.PinRequired) {
        getSessionModel().eventTracker.onPinRequired()
        threadScope.postInMainThreadIfNeeded {
            sessionListener?.onPinRequired(
                sessionItem,
                PinRequiredInfo(response.error.code, response.pinAttempts),
                PinCallbacks(::handlePinSet, ::handleOverridePin, ::callOnPinCancelled),
            )
        }
    }

    private fun onWatermarkTerminationRequested() {
        // The third argument marks this error as fatal, so shouldRetryPlayback can allow one retry
        // for it.
        onPlayerError(PlayerError("WTR", "Watermark termination requested", true))
    }

    // A retry is offered only for fatal errors and only once per session; a codec retry is checked
    // before a format retry.
    private fun shouldRetryPlayback(error: PlayerError): Boolean {
        if (!error.isFatal) {
            return false
        }
        if (retryAttempted) {
            return false
        }
        if (canRetryWithOtherCodec(error)) {
            return true
        }
        return canRetryWithOtherFormat(error)
    }

    private fun getPlayerPositionMs(): Long {
        return getPlayerEngine().currentPositionMs
    }

    private fun handleOvpError(error: OvpException) {
        // The mapped code is used for both the tracker and the experience report, but the
        // connectivity check runs on the original exception.
        val mappedError = error.copy(mapErrorCode(error.code))
        if (getConnectivityChecker().isConnectivityError(error)) {
            handleConnectivityError(mappedError)
        } else {
            getSessionModel().eventTracker.onError(mappedError)
        }
        // The user experience report is sent for both connectivity and other OVP errors.
        userExperienceTracker?.reportError(sessionItem, mappedError.reason)
    }

    private fun getCvCueTriggerController(): CvCueTriggerController {
        return cvCueTriggerController.value
    }

    private suspend fun handlePrecursorResponse(precursorSessionResponse: PrecursorSessionResponse) {
        // A response that arrives after stop is dropped before anything is queued or dispatched,
        // so a late precursor result cannot restart playout or raise errors on a stopped session.
        if (isSessionStopped()) {
            log(LogLevel.WARN) {
                "discarding precursor response as it was received after session was stopped: $precursorSessionResponse"
            }
            return
        }
        // Multiple-session playback keeps the responses received so far in a queue
        if (precursorResponseHolder == null && getSessionModel().sessionMode == SessionMode.MULTIPLE_SESSION) {
            val queue = diAware.direct.instance<Queue<PrecursorSessionResponse>>()
            precursorResponseHolder = PrecursorResponseHolder(responseQueue = queue)
        }
        // A response already queued is not offered again, so one delivered twice appears once in
        // the queue. With no holder, as in single-session mode, the comparison is null rather than
        // false and nothing is queued.
        if (precursorResponseHolder?.responseQueue?.contains(precursorSessionResponse) == false) {
            precursorResponseHolder?.responseQueue?.offer(precursorSessionResponse)
        }
        when (precursorSessionResponse) {
            is PrecursorSessionResponse.Success -> {
                threadScope.postInMainThreadIfNeeded {
                    // Listener notification is posted to the main thread, while ad handling and
                    // playout preparation continue on the calling coroutine.
                    notifyPrecursorSuccess(precursorSessionResponse)
                }
                // The first CDN in the playout config is recorded as current before ad data and
                // playout are handled; the coordinated CDN cap is looked up by this name, so it
                // must be set first.
                precursorSessionResponse.playoutResponse.cdnConfig?.cdns?.firstOrNull()?.let {
                    cdnTracker.currentCdnName = it.name
                }
                handleAdBreakData(precursorSessionResponse.adBreakData, AdBreakSource.MEDIA_TAILOR_TRACKING)
                preparePlayout(precursorSessionResponse.playoutResponse)
                // With no start position in the options, the session model starts from 0 ms.
                getSessionModel().updateStartPosition(sessionOptions.startPositionMs ?: 0L)
            }
            is PrecursorSessionResponse.Error -> handlePrecursorError(precursorSessionResponse)
            is PrecursorSessionResponse.PinRequired -> handlePinRequired(precursorSessionResponse)
            is PrecursorSessionResponse.Restricted -> handleRestriction(precursorSessionResponse.reason)
            is PrecursorSessionResponse.StateUpdate -> getSessionModel().applyUpdate(precursorSessionResponse.update)
        }
    }

    private fun stopPlaybackOnSeek() {
        // Unwatched ads are dispatched before pausing; autoPlay is cleared so that playback does
        // not resume by itself after the seek.
        dispatchUnwatchedAds()
        autoPlay = false
        getPlayerEngine().pause()
    }
}
