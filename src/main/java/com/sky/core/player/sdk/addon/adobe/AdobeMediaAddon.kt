/*
 * Bridges player, session and ad callbacks to Adobe media analytics. Once shouldHandleSession
 * accepts a session, onPlayoutReceived builds a PlaybackAnalyticsProvider through the nested
 * AnalyticsProviderFactory. It also builds a HeartbeatTracker from the injected factory and a
 * linear or standard SessionTracker; until then most callbacks do nothing because these references
 * are null. Player events then update shared flags for play state, buffering, seeking, ad break
 * and mute, so that each Adobe start or end call is sent once per transition. Playhead and quality
 * values are written to the provider before being forwarded to the tracker, a session end is sent
 * at most once, and a metadata change restarts the tracked session in place.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import app.metadata.model.VideoMetadata
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.session.SessionMetadata
import app.player.errors.PlayerError
import app.playback3.PlayerEventType
import app.playback3.PlayerConstants
import playback2.UserExperienceData
import playback2.VerificationType
import app.ads.playout.DisplayMode
import ads.model3.AdBreak
import ads.model3.Ad
import ads.model3.AdListener
import ads.model3.AdPositionType
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.AdobeEdgeEcidError
import addon.ads.NoOpAddon
import com.sky.core.player.addon.common.data.ObfuscatedPersonaId as PersonaIdType
import com.sky.core.player.addon.common.data.ObfuscatedProfileId as ProfileIdType
import logging.Logger
import logging.tag as createTag
import com.sky.core.player.sdk.addon.adobe.tracker.HeartbeatTimerHolder
import com.sky.core.player.sdk.addon.adobe.tracker.LinearSessionTracker
import com.sky.core.player.sdk.addon.adobe.tracker.SessionTracker
import com.sky.core.player.sdk.addon.adobe.tracker.StandardSessionTracker
import com.sky.core.player.sdk.addon.adobe.edge.EdgeAnalyticsProvider
import app.analytics.adobe.AdobeMediaSession as OneAppAnalyticsProvider
import com.sky.core.player.sdk.addon.adobe.AdobeSessionTracker as StandardAnalyticsProvider
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.properties.Delegates
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Addon that reports playback and ad events to Adobe Media Analytics.
 */
class AdobeMediaAddon(
    private val configuration: AdobeMediaConfiguration,
    playerName: String,
    private val proposition: AppConfiguration.Proposition,
    private val di: DIAware,
) : NoOpAddon(), AdListener {

    /**
     * Resolved directly at construction, unlike the lazily delegated dependencies below, so a
     * missing binding fails when the addon is created rather than on first use.
     */
    private val mobileCoreInitializer: MobileCoreInitializer = di.direct.instance()

    private val addonErrorDispatcher: AddonErrorDispatcher by di.instance()

    private val heartbeatFactory: AdobeMediaHeartbeatFactory by di.instance()

    private val dateProvider: DateProvider by di.instance()

    /**
     * Holds session options and metadata between shouldHandleSession and onPlayoutReceived, and
     * builds the provider for each playout.
     */
    private val sessionProvider = AnalyticsProviderFactory(playerName, proposition, di.di)

    /**
     * Replaced on every playout; null until the first playout arrives, which turns most callbacks
     * into no-ops.
     */
    private var analyticsProvider: PlaybackAnalyticsProvider? = null
    /**
     * Linear or standard tracker chosen per playout; it receives player events alongside the
     * heartbeat calls made directly here.
     */
    private var sessionTracker: SessionTracker? = null

    // Forwards play state changes to Adobe unless buffering is in progress
    private var adobePlayState by Delegates.observable(AdobePlayState.NONE) { _, oldValue, newValue ->
        if (oldValue != newValue && !bufferingStarted) {
            applyPlayState(newValue)
        }
    }
    /**
     * Set per playout so that the first view size report afterwards starts the Adobe session;
     * cleared once that happens.
     */
    private var needsViewSizeReport: Boolean = false
    /**
     * User experience data that arrived before any provider existed; applied and cleared in
     * onPlayoutReceived.
     */
    private var pendingUserExperienceData: UserExperienceData? = null
    /**
     * Every assignment, even of an unchanged value, recomputes the provider playhead and forwards
     * it, so each updatePlaybackTime call produces one playhead update.
     */
    private var streamTypeAwarePlayheadTimeMs by Delegates.observable(0L) { _, _, newValue ->
        updatePlayhead(analyticsProvider, newValue)
    }

    /**
     * Heartbeat tracker for the current playout; every Adobe call in this class goes through it
     * and is skipped while it is null.
     */
    private var adobeMediaWrapper: HeartbeatTracker? = null

    /**
     * Ad breaks received before a tracker existed; handed to the standard tracker when a VOD
     * playout creates one, and not passed to linear trackers.
     */
    private var pendingAdBreaks: List<AdBreak>? = null
    /**
     * While true, updatePlayhead keeps the playhead at its last value.
     */
    private var inAdBreak = false
    /**
     * The open break and ad are cleared when their end is reported, so a later end callback or a
     * metadata update reports each of them at most once.
     */
    private var currentAdBreak: AdBreak? = null
    private var currentAd: Ad? = null
    private var bufferingStarted = false
    /**
     * Allows one seek start per seek; the seek is completed either by nativePlayerDidSeek or by
     * the next buffering event, whichever comes first.
     */
    private var seekPending = false
    /**
     * Set only after an end was actually sent, so an end request made while no tracker exists
     * leaves it false.
     */
    private var sessionEnded = false
    /**
     * Stream URL of the last session checked, passed on as the provider's customer id.
     */
    private var sessionItemId: String? = null
    private var playingReported = false
    private var pausedReported = false
    /**
     * Last mute state sent to Adobe; reset for each new playout so that a muted start is reported
     * again.
     */
    private var muted = false

    private val logTag: String = createTag()

    /**
     * Order matters here. Ad flags are reset first, and the provider must exist before pending
     * user experience data is applied, because applyUserExperienceData writes through
     * analyticsProvider. The tracker is built last, from that provider. Each playout replaces the
     * provider, the wrapper and the session tracker.
     */
    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {
        resetAdFlags()
        analyticsProvider = sessionProvider.createAnalyticsProvider(
            playoutResponse = playoutResponse,
            assetMetadata = assetMetadata,
            pvid = sessionItemId,
            enableEdge = configuration.enableEdge,
            eventNamespace = configuration.eventNamespace,
        )

        pendingUserExperienceData?.let {
            applyUserExperienceData(it)
        }
        pendingUserExperienceData = null

        analyticsProvider?.let { provider ->
            val heartbeatTracker = heartbeatFactory.create(
                analyticsProvider = provider,
                configuration = configuration,
                isDownloadedContent = playoutResponse.playbackType == PlaybackType.Download,
                resumePlay = playoutResponse.bookmark != null,
            )
            adobeMediaWrapper = heartbeatTracker
            // The session start is not sent here; it waits for the first onPlayerViewSizeChanged,
            // which sets the player mode before starting the session.
            needsViewSizeReport = true
            heartbeatTracker?.let {
                // Any playout that is not VOD gets the linear tracker; the new tracker receives
                // the playout together with the stored session options straight away.
                sessionTracker = createHeartbeatTracker(
                    isLinear = !playoutResponse.playbackType.isVod,
                    adobeMediaWrapper = it,
                    analyticsProvider = provider,
                ).also { h ->
                    h.onPlayoutReceived(playoutResponse, assetMetadata, sessionProvider.getSessionOptions())
                }
            }
        }
    }

    /**
     * Before a heartbeat tracker exists, the breaks are kept for the next standard tracker;
     * afterwards they go to the current session tracker.
     */
    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
        if (adobeMediaWrapper != null) {
            sessionTracker?.onAdBreakDataReceived(adBreaks)
        } else {
            pendingAdBreaks = adBreaks
        }
    }

    /**
     * Ends a running buffer event before reporting play, so that the play state change below is
     * not suppressed by bufferingStarted.
     */
    override fun nativePlayerWillPlay() {
        if (bufferingStarted) {
            adobeMediaWrapper?.apply {
                trackBufferEnd()
                bufferingStarted = false
            }
        }

        // Forwarded to Adobe only if the state changed; for example, a second play call while
        // already PLAYING sends nothing.
        adobePlayState = AdobePlayState.PLAYING

        sessionTracker?.onPlay()
    }

    /**
     * The buffer end is cleared before the state change for the same reason as in
     * nativePlayerWillPlay.
     */
    override fun nativePlayerWillPause() {
        sessionTracker?.onPause()
        if (bufferingStarted) {
            adobeMediaWrapper?.apply {
                trackBufferEnd()
                bufferingStarted = false
            }
        }

        adobePlayState = AdobePlayState.PAUSED
    }

    /**
     * The session tracker hears every seek completion, but Adobe gets a seek complete only if a
     * seek start was sent and buffering has not already closed it.
     */
    override fun nativePlayerDidSeek(positionInMs: Long) {
        sessionTracker?.onSeekComplete(positionInMs)
        if (seekPending) {
            adobeMediaWrapper?.apply {
                trackSeekComplete(positionInMs)
                seekPending = false
            }
        }
    }

    /**
     * Repeated seek starts before a completion send only the first one to Adobe, so a scrub
     * producing three will-seek calls yields a single seek start.
     */
    override fun nativePlayerWillSeek(positionInMs: Long) {
        sessionTracker?.onSeekStart(positionInMs)
        if (!seekPending) {
            adobeMediaWrapper?.apply {
                trackSeekStart(positionInMs)
                seekPending = true
            }
        }
    }

    /**
     * A retry keeps the same provider and trackers and only refreshes their playout and asset
     * data.
     */
    override fun sessionDidRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType,
    ) {
        sessionTracker?.onSessionRetry(playoutResponse, assetMetadata, sessionProvider.getSessionOptions(), mode)
        analyticsProvider?.updateSessionData(playoutResponse, assetMetadata)
    }

    /**
     * Only fatal errors reach Adobe; non-fatal ones are dropped.
     */
    override fun nativePlayerDidError(playerError: PlayerError) {
        if (playerError.isFatal) {
            reportError(playerError.code)
        }
    }

    /**
     * Only reported when edge is enabled; a null track counts as hidden, so it sends
     * closedCaptioning as off.
     */
    override fun nativePlayerDidSetTextTrack(textTrack: TextTrack?) {
        if (configuration.enableEdge) {
            val isHidden = textTrack?.let { subtitle -> subtitle.isHidden() } ?: true
            adobeMediaWrapper?.trackStateChange("closedCaptioning", !isHidden, null)
        }
    }

    /**
     * Each quality change stores one value on the provider and then resends the full quality set
     * from it, so the other values come from earlier updates.
     */
    override fun bitrateChanged(bitrateBps: Int) {
        analyticsProvider?.let { provider ->
            provider.playbackRate = bitrateBps.toDouble()
            syncAnalytics(provider)
        }
    }

    override fun frameRateChanged(frameRate: Float) {
        analyticsProvider?.let { provider ->
            provider.fps = frameRate.toDouble()
            syncAnalytics(provider)
        }
    }

    /**
     * The dropped frame count is kept in segmentIndex, which syncAnalytics reads back as
     * droppedFrames.
     */
    override fun onDroppedFrames(droppedFrames: Int) {
        analyticsProvider?.let { provider ->
            provider.segmentIndex = droppedFrames
            syncAnalytics(provider)
        }
    }

    /**
     * VOD content uses the time without SSAI, while linear content, a missing provider or a
     * missing content type use the full time. The assignment triggers updatePlayhead, and the
     * session tracker always gets the time without SSAI.
     */
    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        val contentType = analyticsProvider?.contentType?.toStreamType()
        streamTypeAwarePlayheadTimeMs = when (contentType) {
            StreamType.Vod -> currentTimeWithoutSSAIinMillis
            else -> currentTimeInMillis
        }

        sessionTracker?.onPlayheadUpdate(currentTimeWithoutSSAIinMillis)
    }

    /**
     * Stores the stream URL, then decides whether to report: downloads only when configured,
     * everything else always. When reporting, Adobe core must initialize first; if it throws, the
     * failure is logged and the session is declined without storing session state. ECID error
     * codes passed to the initializer callback are sent as addon errors.
     */
    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean {
        sessionItemId = sessionItem.streamUrl
        val shouldReportPlayback = shouldReportPlayback(sessionItem.playbackType, configuration)
        if (shouldReportPlayback) {
            runCatching {
                mobileCoreInitializer.initialize(
                    adobeAppId = configuration.adobeAppId,
                    application = di.direct.instance(),
                    loggingLevel = configuration.loggingLevel,
                    mobileCoreConfig = di.direct.instance(),
                    enableEdge = configuration.enableEdge,
                ) { code ->
                    sendEcidError(code)
                }
            }.onFailure {
                Logger.e(logTag, it) { it.message ?: it.toString() }
                return false
            }

            // Must run before onPlayoutReceived, since the factory reads the stored session
            // metadata when building a provider.
            sessionProvider.setSessionState(sessionOptions, userMetadata, sessionMetadata)
        }
        return shouldReportPlayback
    }

    /**
     * Errored, killed and finished sessions share one end guard, so only the first of them to
     * arrive while a tracker is present sends an end.
     */
    override fun onSessionErrored() {
        endSessionOnce { tracker ->
            tracker.trackSessionEnd()
        }
    }

    override fun onSessionKilled() {
        endSessionOnce { tracker ->
            tracker.trackSessionEnd()
        }
    }

    /**
     * Unlike the error paths, a finished session sends complete before the session end.
     */
    override fun onSessionEndAfterContentFinished() {
        endSessionOnce { tracker ->
            endSessionAfterContent(tracker)
        }
    }

    /**
     * Breaks with no ads are ignored here and in onAdBreakEnded, so empty breaks never open or
     * close a break. The playhead is moved to the break start before the break start is sent; for
     * example, a startTime of 30000 gives 30.0 seconds.
     */
    override fun onAdBreakStarted(adBreak: AdBreak) {
        if (adBreak.ads.isNotEmpty()) {
            sessionTracker?.onAdBreakStarted(adBreak)
            inAdBreak = true
            currentAdBreak = adBreak
            adobeMediaWrapper?.apply {
                val seconds = adBreak.startTime.milliseconds.inWholeMilliseconds.toDouble() / 1000.0
                updatePlayheadPosition(seconds)
                onAdBreakStart(adBreak)
            }
        }
    }

    /**
     * Adobe gets a break end only while a break is still open, so an end arriving after
     * updateAssetMetadata has already closed the break is not sent twice.
     */
    override fun onAdBreakEnded(adBreak: AdBreak) {
        if (adBreak.ads.isNotEmpty()) {
            sessionTracker?.onAdBreakEnded(adBreak)
            inAdBreak = false
            currentAdBreak?.let {
                currentAdBreak = null
                adobeMediaWrapper?.onAdBreakEnd(adBreak)
            }
        }
    }

    /**
     * For the first ad of a pre-roll while the state is already PLAYING, setting the state again
     * would change nothing and send nothing, so play is sent directly. Otherwise setting PLAYING
     * sends play only if the state was different.
     */
    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
        currentAd = adData
        adobeMediaWrapper?.onAdvertStart(adData, adBreak)

        if (
            adBreak.isPreRoll() &&
            adobePlayState == AdobePlayState.PLAYING &&
            adData.positionWithinAdBreak?.index == 0
        ) {
            adobeMediaWrapper?.trackPlay()
        } else {
            adobePlayState = AdobePlayState.PLAYING
        }
    }

    override fun onAdSkipped(adData: Ad, adBreak: AdBreak) {
        adobeMediaWrapper?.onSkip(adData, adBreak)
    }

    /**
     * Only the first end for the open ad is sent, because updateAssetMetadata may already have
     * closed it.
     */
    override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
        if (currentAd != null) {
            currentAd = null
            adobeMediaWrapper?.onAdvertComplete(adData, adBreak)
        }
    }

    override fun onAddonError(error: AddonError) {
        // A null message becomes an empty identifier in reportError.
        reportError(error.message)
    }

    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        reportError(error.code)
    }

    /**
     * Each resize updates the provider's player mode from the view width and the device screen;
     * only the first resize after a playout also starts the Adobe session.
     */
    override fun onPlayerViewSizeChanged(width: Int, height: Int) {
        super.onPlayerViewSizeChanged(width, height)

        analyticsProvider?.let { provider ->
            provider.setAdPodCount(width)
            val deviceContext = di.direct.instance<DeviceContext>()
            provider.playerMode = resolvePlayerMode(
                playerWidthPixels = width,
                screenWidth = deviceContext.screenWidth,
                isPortrait = deviceContext.orientation == DeviceContext.Orientation.PORTRAIT,
            )
        }

        if (needsViewSizeReport) {
            needsViewSizeReport = false
            adobeMediaWrapper?.trackSessionStart()
        }
    }

    /**
     * With edge enabled, picture-in-picture is also sent as a state start; other display modes
     * only change the player mode.
     */
    override fun onExternalPlaybackStarted(screen: DisplayMode) {
        analyticsProvider?.playerMode = screen.toPlayerMode()
        if (configuration.enableEdge && screen == DisplayMode.PIP) {
            adobeMediaWrapper?.trackStateChange(
                stateName = "pictureInPicture",
                start = true,
                data = null,
            )
        }
    }

    /**
     * The player mode is reset only if it still matches this screen, so ending one display mode
     * after another has started leaves the newer mode in place.
     */
    override fun onExternalPlaybackEnded(screen: DisplayMode) {
        val playerMode = screen.toPlayerMode()
        analyticsProvider?.let { provider ->
            if (provider.playerMode == playerMode) {
                provider.playerMode = PlayerMode.None
            }
        }
        if (configuration.enableEdge && screen == DisplayMode.PIP) {
            adobeMediaWrapper?.trackStateChange(
                stateName = "pictureInPicture",
                start = false,
                data = null,
            )
        }
    }

    override fun onSSAISessionReleased() {
        sessionTracker?.onSSAISessionReleased()
    }

    /**
     * The audio language is forwarded only for the OneApp proposition.
     */
    override fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData) {
        if (proposition == AppConfiguration.Proposition.OneApp) {
            adobeMediaWrapper?.setLanguage(audioTrack.language)
        }
    }

    /**
     * Only transitions are sent: volume 0 starts the mute state once, and any non-zero volume
     * after that ends it, while repeated values send nothing.
     */
    override fun nativePlayerVolumeDidChange(volume: Float) {
        if (configuration.enableEdge) {
            val isMuted = volume == 0f
            if (isMuted && !muted) {
                adobeMediaWrapper?.trackStateChange(
                    stateName = "mute",
                    start = true,
                    data = null,
                )
                muted = true
            } else if (!isMuted && muted) {
                adobeMediaWrapper?.trackStateChange(
                    stateName = "mute",
                    start = false,
                    data = null,
                )
                muted = false
            }
        }
    }

    /**
     * Buffering during an open seek closes the seek at the current stream-aware playhead before
     * the buffer start. A buffer start is then sent once, until play or pause ends it.
     */
    override fun nativePlayerIsBuffering() {
        sessionTracker?.onBufferStart()
        if (seekPending) {
            adobeMediaWrapper?.apply {
                trackSeekComplete(streamTypeAwarePlayheadTimeMs)
                seekPending = false
            }
        }
        if (!bufferingStarted) {
            adobeMediaWrapper?.apply {
                trackBufferStart()
                bufferingStarted = true
            }
        }
    }

    override fun reportExternalEvent(event: PlayerConstants) {
        if (configuration.enableEdge) {
            throw NullPointerException()
        }
    }

    /**
     * Without a provider, the data is held until the next playout applies it; a later call made
     * before then replaces it.
     */
    override fun setAnalyticsUserExperienceData(userExperienceData: UserExperienceData) {
        if (analyticsProvider == null) {
            pendingUserExperienceData = userExperienceData
            return
        }
        applyUserExperienceData(userExperienceData)
    }

    /**
     * Restarts the tracked session for new metadata. Any open ad and break are closed first, the
     * session tracker is told of the update and the provider gets the new data. Adobe then gets
     * complete and a new session start, followed by the current play state and, if still
     * buffering, a new buffer start. Nothing happens without a provider.
     */
    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {
        analyticsProvider?.apply {
            val (notifyAdId, notifyAdBreak) = currentAd to currentAdBreak
            currentAd = null
            currentAdBreak = null

            if (notifyAdBreak != null) {
                if (notifyAdId != null) {
                    adobeMediaWrapper?.onAdvertComplete(notifyAdId, notifyAdBreak)
                }
                adobeMediaWrapper?.onAdBreakEnd(notifyAdBreak)
            }

            val metadataUpdate = sessionTracker?.updateAssetMetadata(assetMetadata)

            updateSessionData(assetMetadata = assetMetadata)
            adobeMediaWrapper?.apply {
                metadataUpdate?.onSessionRestarting()
                trackComplete()
                trackSessionStart()
            }

            // Sent explicitly because the play state itself did not change, so its observer would
            // not fire; NONE sends nothing.
            applyPlayState(adobePlayState)

            metadataUpdate?.onSessionRestarted()
            if (bufferingStarted) {
                adobeMediaWrapper?.trackBufferStart()
            }
        }
    }

    override fun name(): String = AddonName.AdobeMedia.instanceName

    /**
     * A break without a position type counts as pre-roll only when it starts at 0.
     */
    private fun AdBreak.isPreRoll(): Boolean = when (positionWithinStream?.type) {
        AdPositionType.PreRoll -> true
        null -> startTime == 0L
        else -> false
    }

    /**
     * Matches the linear group in toStreamType.
     */
    private fun isLinearAsset(assetType: AdobeContentType): Boolean = when (assetType) {
        AdobeContentType.Live,
        AdobeContentType.ExclusiveChannel,
        AdobeContentType.Linear,
        -> true

        else -> false
    }

    private fun sendEcidError(ecidErrorCode: String) {
        addonErrorDispatcher.sendAddonError(AdobeEdgeEcidError(ecidErrorCode))
    }

    private fun endSessionAfterContent(it: HeartbeatTracker) {
        sessionTracker?.onSessionEndAfterContentFinished()
        it.trackComplete()
        it.trackSessionEnd()
    }

    /**
     * Runs the block at most once per addon instance, and only when a tracker exists.
     */
    private fun endSessionOnce(sessionEndBlock: (HeartbeatTracker) -> Unit) {
        if (sessionEnded) return
        adobeMediaWrapper?.let {
            sessionEndBlock(it)
            sessionEnded = true
        }
    }

    private fun reportError(errorIdentifier: String?) {
        adobeMediaWrapper?.onError(errorIdentifier.orEmpty())
    }

    /**
     * Sends all four quality values from the provider at once; bitrate and dropped frames are
     * truncated to whole numbers, so a stored 2500000.0 becomes 2500000.
     */
    private fun syncAnalytics(analyticsProvider: PlaybackAnalyticsProvider) {
        adobeMediaWrapper?.trackQuality(
            bitrate = analyticsProvider.playbackRate.toLong(),
            startupTime = analyticsProvider.playheadPosition,
            fps = analyticsProvider.fps,
            droppedFrames = analyticsProvider.segmentIndex.toLong(),
        )
    }

    /**
     * Called per playout, so these flags start fresh for each stream.
     */
    private fun resetAdFlags() {
        playingReported = false
        pausedReported = false
        muted = false
    }

    /**
     * Sets the experience type, and sets the asset name only when the metadata holds a
     * userExperienceId that is a String; values of other types are ignored.
     */
    private fun applyUserExperienceData(userExperienceData: UserExperienceData) {
        analyticsProvider?.experienceType = userExperienceData.experienceType
        val userExperienceId = userExperienceData.userExperienceMetadata["userExperienceId"]
        (userExperienceId as? String)?.let {
            analyticsProvider?.assetName = it
        }
    }

    /**
     * Picks the playhead in seconds: held during an ad break, wall-clock seconds of day for linear
     * types, and otherwise the given time divided by 1000, so 125500 ms gives 125.5. The provider
     * is written only on change, but the tracker is updated on every call.
     */
    private fun updatePlayhead(
        provider: PlaybackAnalyticsProvider?,
        currentTimeInMillis: Long,
    ) {
        provider?.let {
            val playhead: Double = when {
                inAdBreak -> provider.playheadSeconds // the playhead is held while an ad break is playing

                it.contentType?.let { isLinearAsset(it) } == true -> resolvePlayhead(provider)

                else -> currentTimeInMillis.milliseconds.inWholeMilliseconds.toDouble() / 1000.0
            }

            if (provider.playheadSeconds != playhead) {
                provider.playheadSeconds = playhead
            }

            adobeMediaWrapper?.apply {
                updatePlayheadPosition(provider.playheadSeconds)
            }
        }
    }

    /**
     * While paused, a linear playhead stays where it is; in every other state it follows the
     * clock.
     */
    private fun resolvePlayhead(provider: PlaybackAnalyticsProvider) = when (adobePlayState) {
        AdobePlayState.PAUSED -> provider.playheadSeconds

        else -> currentSecondsOfDay()
    }

    /**
     * Seconds since UTC midnight of the provider's date: 90061000 ms is 1 whole day and 90061
     * whole seconds, so 90061 - 86400 = 3661.
     */
    private fun currentSecondsOfDay(): Double = dateProvider.currentDate.time.let { timeInMilliseconds ->
        val daysInMillis = timeInMilliseconds.milliseconds.inWholeDays

        val secondsOfDay = timeInMilliseconds.milliseconds.inWholeSeconds - (daysInMillis * 86400)

        secondsOfDay.toDouble()
    }

    /**
     * NONE is the initial state and sends nothing.
     */
    private fun applyPlayState(state: AdobePlayState) {
        when (state) {
            AdobePlayState.PLAYING -> adobeMediaWrapper?.trackPlay()
            AdobePlayState.PAUSED -> adobeMediaWrapper?.trackPause()
            AdobePlayState.NONE -> Unit
        }
    }

    private fun shouldReportPlayback(playbackType: PlaybackType, configuration: AdobeMediaConfiguration) =
        when (playbackType) {
            PlaybackType.Download -> configuration.shouldReportDownloadPlayback
            else -> true
        }

    /**
     * VOD trackers get a heartbeat tick of defaultTrackIndex seconds (a value of 10 gives 10 s)
     * and the ad breaks stored so far. Linear trackers get no tick interval and no stored breaks.
     * Both kinds produce chapter data through the provider.
     */
    private fun createHeartbeatTracker(
        isLinear: Boolean,
        adobeMediaWrapper: HeartbeatTracker,
        analyticsProvider: PlaybackAnalyticsProvider,
    ): SessionTracker {
        val chapterDataFunction = analyticsProvider::createChapterData
        val tickInterval = analyticsProvider.defaultTrackIndex.seconds
        val heartbeatTimerScheduler = HeartbeatTimerHolder(
            tickInterval = if (isLinear) null else tickInterval,
        )
        return when (isLinear) {
            true -> LinearSessionTracker(
                heartbeatTimerScheduler = heartbeatTimerScheduler,
                heartbeatTracker = adobeMediaWrapper,
                chapterDataFunction = chapterDataFunction,
            )

            else -> StandardSessionTracker(
                adBreaks = pendingAdBreaks,
                heartbeatTimerScheduler = heartbeatTimerScheduler,
                heartbeatTracker = adobeMediaWrapper,
                chapterDataFunction = chapterDataFunction,
            )
        }
    }

    /**
     * Exhaustive over content types, so any new type must be added here for the code to compile.
     */
    private fun AdobeContentType.toStreamType(): StreamType = when (this) {
        AdobeContentType.Vod,
        AdobeContentType.FullEventReplay,
        AdobeContentType.ShortForm,
        AdobeContentType.Movie,
        AdobeContentType.FullEpisodePlayer,
        AdobeContentType.VerticalClip,
        AdobeContentType.Trailer,
        -> StreamType.Vod

        AdobeContentType.Live,
        AdobeContentType.ExclusiveChannel,
        AdobeContentType.Linear,
        -> StreamType.Linear
    }

    /**
     * NONE means no play or pause has been seen yet by this addon.
     */
    private enum class AdobePlayState { PLAYING, PAUSED, NONE }

    /**
     * Holds the session state and creates a configured [PlaybackAnalyticsProvider] once playout data arrives.
     */
    private class AnalyticsProviderFactory(
        private val playerName: String,
        private val proposition: AppConfiguration.Proposition,
        private val di: DI,
    ) {

        private val deviceContext: DeviceContext by di.instance()

        /**
         * Resolved lazily from DI with a tag and an argument, then set as each provider's session
         * id.
         */
        private val obfuscatedPersonaId: String by di.instance(tag = "OBFUSCATED_PERSONA_ID", arg = PersonaIdType.Adobe)

        private val obfuscatedProfileId: String by di.instance(tag = "OBFUSCATED_PROFILE_ID", arg = ProfileIdType.Adobe)

        private var sessionOptions: SessionOptions? = null

        private var userMetadata: UserMetadata? = null

        /**
         * Set only by setSessionState; building a provider before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var sessionMetadata: SessionMetadata

        /**
         * With edge enabled, an EdgeAnalyticsProvider is built for every proposition; otherwise
         * the proposition picks the provider type. Either way, the persona id and customer id are
         * set last, and a null pvid becomes an empty string.
         */
        fun createAnalyticsProvider(
            playoutResponse: PlayoutResponse,
            assetMetadata: VideoMetadata?,
            pvid: String?,
            enableEdge: Boolean,
            eventNamespace: String,
        ): PlaybackAnalyticsProvider {
            val provider = if (enableEdge) {
                createStandardProvider(
                    playoutResponse = playoutResponse,
                    assetMetadata = assetMetadata,
                    userMetadata = userMetadata,
                    sessionOptions = sessionOptions,
                    eventNamespace = eventNamespace,
                    // MVT is reported for every proposition except OneApp
                    isMvtSupported = proposition != AppConfiguration.Proposition.OneApp,
                )
            } else {
                createPropositionProvider(
                    proposition = proposition,
                    playoutResponse = playoutResponse,
                    assetMetadata = assetMetadata,
                    userMetadata = userMetadata,
                    sessionOptions = sessionOptions,
                )
            }
            provider.setSessionId(obfuscatedPersonaId)
            provider.customerId = pvid.orEmpty()
            return provider
        }

        fun getSessionOptions(): SessionOptions? = sessionOptions

        fun setSessionState(sessionOptions: SessionOptions?, userMetadata: UserMetadata?, sessionMetadata: SessionMetadata) {
            this.sessionOptions = sessionOptions
            this.sessionMetadata = sessionMetadata
            this.userMetadata = userMetadata
        }

        private fun createStandardProvider(
            playoutResponse: PlayoutResponse,
            assetMetadata: VideoMetadata?,
            userMetadata: UserMetadata?,
            sessionOptions: SessionOptions?,
            eventNamespace: String,
            isMvtSupported: Boolean,
        ): PlaybackAnalyticsProvider = EdgeAnalyticsProvider(
            assetMetadata = assetMetadata,
            playoutResponse = playoutResponse,
            userMetadata = userMetadata,
            sessionMetadata = sessionMetadata,
            sessionOptions = sessionOptions,
            playerName = playerName,
            deviceContext = deviceContext,
            dateProvider = di.direct.instance(),
            timeZoneUtils = di.direct.instance(),
            eventNamespace = eventNamespace,
            isMvtSupported = isMvtSupported,
        )

        /**
         * Exhaustive over propositions: the four listed share one provider type, and OneApp has
         * its own.
         */
        private fun createPropositionProvider(
            proposition: AppConfiguration.Proposition,
            playoutResponse: PlayoutResponse,
            assetMetadata: VideoMetadata?,
            userMetadata: UserMetadata?,
            sessionOptions: SessionOptions?,
        ): PlaybackAnalyticsProvider = when (proposition) {
            AppConfiguration.Proposition.Peacock,
            AppConfiguration.Proposition.SkyShowtime,
            AppConfiguration.Proposition.Nowtv,
            AppConfiguration.Proposition.ShowMax,
            -> StandardAnalyticsProvider(
                assetMetadata = assetMetadata,
                playoutResponse = playoutResponse,
                userMetadata = userMetadata,
                sessionMetadata = sessionMetadata,
                sessionOptions = sessionOptions,
                playerName = playerName,
                deviceContext = deviceContext,
                obfuscatedProfileId = obfuscatedProfileId,
                kodein = di,
            )

            AppConfiguration.Proposition.OneApp -> OneAppAnalyticsProvider(
                assetMetadata = assetMetadata,
                playoutResponse = playoutResponse,
                userMetadata = userMetadata,
                sessionMetadata = sessionMetadata,
                sessionOptions = sessionOptions,
                playerName = playerName,
                deviceContext = deviceContext,
                obfuscatedProfileId = obfuscatedProfileId,
                kodein = di,
            )
        }
    }

    private enum class StreamType {
        Vod,
        Linear,
    }
}
