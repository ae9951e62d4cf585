/*
 * Translates player, ad and session callbacks for one playback session into calls on a
 * ConvivaAnalyticsWrapper, passing the session id to most of them. Most callbacks do not build
 * their payload from their own arguments: they read prepared maps from the inherited metadata
 * holder (stream, error, custom tags and so on). Mutable fields track the startup pause/play
 * phase, whether an ad break or an individual ad is running, and the last track attributes sent,
 * so repeated or out-of-order callbacks do not produce duplicate or unbalanced reports.
 * sessionWillStart opens the analytics session, and sessionWillEnd plus the ended, errored and
 * killed callbacks close it.
 */
package com.sky.core.player.sdk.addon.conviva

import addon.ads.VideoQualityCapEvent
import com.sky.core.player.addon.common.error.AddonError
import app.ads.playout.DeviceHealth
import app.ads.playout.DisplayMode
import app.ads.playout.DisplayProperties
import app.ads.playout.MediaRoute
import app.ads.playout.TimedMetaData
import app.conviva.PlayerState2
import app.metadata.model.VideoMetadata
import app.player.addon.AbstractAddonMetadataHolder
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.playback3.PlayerConstants
import app.player3.AdaptiveTrackSelectionInfo
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.startup2.VideoStartUpTime
import app.util.format.formatTimecode
import ads.model3.Ad
import ads.model3.AdBreak
import playback2.PlayerEvent
import playback2.UserExperienceData
import playback2.VerificationType
import fenvilia.AdCue
import logging.LogTag
import logging.Logger2
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.ovp.PlaybackType
import kotlin.properties.Delegates
import kotlin.math.roundToInt

/**
 * Each instance serves a single session id; the adapter passed to the superclass supplies the
 * metadata property that the callbacks read their maps from.
 */
internal class ConvivaAddon(
    private val convivaAnalytics: ConvivaAnalyticsWrapper,
    private val audioTrackChangeInducedBufferingWorkaround: AudioTrackChangeInducedBufferingWorkaround,
    metadataAdapter: AddonMetadataAdapter<ConvivaMetadata>,
    private val shouldReportTimedMetadata: Boolean,
    private val sessionId: String
) : AbstractAddonMetadataHolder<ConvivaMetadata, AddonMetadataAdapter<ConvivaMetadata>>(metadataAdapter) {

    /**
     * The session id is part of the tag, so log lines from concurrent sessions can be told apart.
     */
    private val logTag = LogTag.of(this, "ConvivaAddon_$sessionId")

    /**
     * Startup phase: Loading until the first pause or play, AutoPaused when a pause arrives first,
     * Loaded after the first play; no code moves back to Loading.
     */
    private enum class AddonState {
        Loading,
        AutoPaused,
        Loaded
    }

    private var playbackState = AddonState.Loading
    private var lastPlayheadTime = 0L

    /**
     * Observable, so a wrapper call is made only on a real transition: false to true sends
     * playback-started, true to false sends playback-resumed, and setting the same value twice
     * sends nothing.
     */
    private var isWaitingForUserInput: Boolean by Delegates.observable(false) { _, oldValue: Boolean, newValue: Boolean ->
        if (newValue == oldValue) { return@observable }
        if (newValue) {
            convivaAnalytics.reportPlaybackStarted(sessionId)
        } else {
            convivaAnalytics.reportPlaybackResumed(sessionId)
        }
    }

    private var seeking = false
    /**
     * True between onReportAdBreakStarted and onAdBreakEnded, including breaks with no ads; it
     * changes how errors, warnings and startup pauses are reported.
     */
    private var inAdBreak = false
    /**
     * Ensures reportAdStart is sent at most once per ad, until resetAdState clears it.
     */
    private var adPositionReported = false
    private var inAd = false
    /**
     * Null means no ad position has been seen since the last reset, so the first update only
     * records a baseline.
     */
    private var lastAdPosition: Long? = null
    /**
     * Last map passed to reportTrackAttributesIfChanged, kept even when null or empty.
     */
    private var lastTrackAttributes: Map<String, Any>? = null

    private fun reportTextTrackDisabled() {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.TextTrackChanged.convivaName,
            metadata = mapOf("disabled" to "true")
        )
    }

    /**
     * Every state goes to the buffering workaround before the wrapper, so the workaround sees
     * states in the same order Conviva does.
     */
    private fun reportPlaybackState(state: PlayerState2) {
        audioTrackChangeInducedBufferingWorkaround.onPlayerStateChanged(state)
        convivaAnalytics.reportPlayerState(sessionId, state.toPlayerStateName())
    }

    /**
     * Sends the error together with the stream metadata; nativePlayerDidError calls it for fatal
     * errors during an ad break, and onAdError calls it whenever error metadata exists.
     */
    private fun reportFatalError(error: ConvivaMetadata.PlayerErrorMetadata) {
        convivaAnalytics.reportErrorWithAdData(
            sessionId,
            error.errorMsg,
            metadata.streamMetadata
        )
    }

    /**
     * Muted errors produce no content update, diagnostics event or error report at all.
     */
    private fun reportPlayerError(error: ConvivaMetadata.PlayerErrorMetadata) {
        if (error.isMuted) {
            return
        }
        // Content info is updated before the error itself is reported, so the error arrives with
        // the error-specific metadata already applied.
        convivaAnalytics.updateContentInfo(sessionId, error.errorMetadata)
        error.diagnostics?.let { diagnostics ->
            convivaAnalytics.reportPlayerEvent(
                sessionId,
                ConvivaEventType.Diagnostics.convivaName,
                mapOf(
                    "isTransient" to diagnostics.isTransient,
                    "isRecoverable" to diagnostics.isRecoverable,
                    "diagnosticInfo" to diagnostics.info
                )
            )
        }
        // The fatal flag comes from the metadata, not from the PlayerError the caller received.
        convivaAnalytics.reportError(sessionId, error.errorMsg, error.isFatal)
    }

    /**
     * Clears only per-ad state; inAdBreak is managed separately by the break start and end
     * callbacks.
     */
    private fun resetAdState() {
        adPositionReported = false
        inAd = false
        lastAdPosition = null
    }

    /**
     * Builds the attribute map sent with AudioTrackChanged; for example, characteristics ["a","b"]
     * become "a|b", an empty list becomes "none", and a null label becomes "none".
     */
    private fun audioTrackAttributes(audioTrack: AudioTrackMetaData): Map<String, String> {
        val characteristics = audioTrack.mediaCharacteristics.takeIf { it.isNotEmpty() }?.joinToString("|") ?: "none"
        return mapOf(
            "id" to audioTrack.id.toString(),
            "name" to audioTrack.name,
            "lang" to audioTrack.language,
            "format" to audioTrack.audioChannelType.name,
            "characteristics" to characteristics,
            "label" to (audioTrack.label ?: "none")
        )
    }
    /**
     * Uses the same keys as the audio map; name and label both come from the track label, and
     * characteristics is always "none".
     */
    private fun textTrackAttributes(textTrack: TextTrack): Map<String, String> {
        return mapOf(
            "id" to textTrack.id.toString(),
            "name" to (textTrack.label ?: "none"),
            "lang" to textTrack.language,
            "format" to textTrack.format.description,
            "characteristics" to "none",
            "label" to (textTrack.label ?: "none")
        )
    }

    /**
     * Integer division truncates, so 2,499,999 bps is reported as 2499 kbps.
     */
    override fun bitrateChanged(bitrateBps: Int) {
        convivaAnalytics.reportBitrateChange(sessionId, toKbps = bitrateBps / 1000)
    }

    /**
     * Claims every session and initialises the wrapper each time it is asked.
     */
    override fun shouldHandleSession(
            sessionItem: PlaybackItem,
            sessionOptions: SessionOptions?,
            userMetadata: UserMetadata?,
            sessionMetadata: SessionMetadata
    ): Boolean {
        convivaAnalytics.initialize()
        return true
    }

    override fun frameRateChanged(frameRate: Float) {
        // Rounded to a whole number, so 29.97 fps becomes 30; roundToInt throws for NaN.
        convivaAnalytics.setCustomTag(sessionId, "Conviva.playback_frame_rate", frameRate.roundToInt())
    }

    /**
     * The position is stored and passed to the audio workaround, but the head-time tag value is
     * read from the metadata holder's timestamp.
     */
    override fun updatePlaybackTime(
        currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long
    ) {
        lastPlayheadTime = currentTimeInMillis
        audioTrackChangeInducedBufferingWorkaround.setPlaybackPosition(currentTimeInMillis)
        convivaAnalytics.setCustomTag(sessionId, "Conviva.playback_head_time", metadata.timestamp)
    }

    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.LiveOffset.convivaName,
            metadata = mapOf("LiveOffset" to liveEdgeDelta)
        )
    }

    override fun name(): String {
        return AddonName.Conviva.instanceName
    }

    /**
     * The local metadata shadows the property; with no prepared error metadata, nothing is
     * reported.
     */
    override fun nativePlayerDidError(playerError: PlayerError) {
        val metadata = metadata.playerErrorMetadata ?: return
        // A fatal error inside an ad break is reported twice: once with the ad stream data, then
        // through the normal error path.
        if (inAdBreak && playerError.isFatal) {
            reportFatalError(metadata)
        }
        reportPlayerError(metadata)
    }

    /**
     * Closes the buffering interval that nativePlayerWillSeek opened at the seek target.
     */
    override fun nativePlayerDidSeek(positionInMs: Long) {
        seeking = false
        convivaAnalytics.reportBufferingEnd(sessionId, positionInMs)
    }

    /**
     * Content info is refreshed from the default metadata only if it differs from the last map
     * sent, and the AudioTrackChanged event follows.
     */
    override fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData) {
        reportTrackAttributesIfChanged(metadata.defaultMetadata)
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.AudioTrackChanged.convivaName,
            metadata = audioTrackAttributes(audioTrack)
        )
    }

    /**
     * A null track means subtitles were switched off; it is reported as TextTrackChanged with
     * disabled=true instead of a track map.
     */
    override fun nativePlayerDidSetTextTrack(textTrack: TextTrack?) {
        reportTrackAttributesIfChanged(metadata.defaultMetadata)
        if (textTrack == null) {
            reportTextTrackDisabled()
            return
        }
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.TextTrackChanged.convivaName,
            metadata = textTrackAttributes(textTrack)
        )
    }

    /**
     * Sends the same message and stack map either way; during an ad break it goes as a custom
     * event, otherwise as a player event. A warning without a cause gets "N/A" as its stack.
     */
    override fun nativePlayerDidWarning(playerWarning: PlayerWarning) {
        val stacktrace = playerWarning.cause?.stackTraceToString() ?: "N/A"
        if (inAdBreak) {
            convivaAnalytics.sendCustomEvent(
                sessionId,
                ConvivaEventType.Warning.convivaName,
                mapOf(
                    "message" to playerWarning.message,
                    "stack" to stacktrace
                )
            )
            return
        }
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.Warning.convivaName,
            mapOf(
                "message" to playerWarning.message,
                "stack" to stacktrace
            )
        )
    }

    override fun nativePlayerIsBuffering() {
        reportPlaybackState(PlayerState2.BUFFERING)
    }

    /**
     * The first pause before any play is treated as a startup pause, and only later pauses are
     * reported as PAUSED.
     */
    override fun nativePlayerWillPause() {
        if (playbackState == AddonState.Loading) {
            // Within an ad break the startup pause is reported as PLAYING followed by PAUSED
            // rather than as a wait for user input.
            if (inAdBreak) {
                reportPlaybackState(PlayerState2.PLAYING)
                reportPlaybackState(PlayerState2.PAUSED)
            } else {
                // Outside ad breaks this sends playback-started through the observable.
                setWaitingForUserInput(true)
            }
            playbackState = AddonState.AutoPaused
            return
        }

        reportPlaybackState(PlayerState2.PAUSED)
    }

    /**
     * Reports PLAYING on every call; only the first call after Loading or AutoPaused changes the
     * state.
     */
    override fun nativePlayerWillPlay() {
        if (playbackState != AddonState.Loaded) {
            // If the startup pause happened inside an ad break, the waiting flag was never set, so
            // setting it to false here changes nothing and sends no resume.
            if (playbackState == AddonState.AutoPaused && !inAdBreak) {
                setWaitingForUserInput(false)
            }
            playbackState = AddonState.Loaded
        }
        reportPlaybackState(PlayerState2.PLAYING)
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        seeking = true
        convivaAnalytics.reportBufferingStart(sessionId, positionInMs)
    }

    override fun nativePlayerWillSetAudioTrack() {
        audioTrackChangeInducedBufferingWorkaround.onNativePlayerWillSetAudioTrack()
    }

    override fun nativePlayerWillStop() {
        reportPlaybackState(PlayerState2.STOPPED)
    }

    /**
     * The ad break flag is cleared before the checks, so it is cleared even when nothing is
     * reported.
     */
    override fun onAdBreakEnded(adBreak: AdBreak) {
        resetAdState()
        inAdBreak = false
        // A live break with no ads also closes the ad that onReportAdBreakStarted opened for it,
        // so start and end calls stay matched.
        if (PlaybackType.isLive(metadata.playbackType) && adBreak.ads.isEmpty()) {
            convivaAnalytics.reportAdEnd(sessionId)
            convivaAnalytics.reportAdBreakEnded2(sessionId, adBreak)
            return
        }
        // An empty break on non-live content was never reported as started, so its end is not
        // reported either.
        if (adBreak.ads.isEmpty()) {
            return
        }
        convivaAnalytics.reportAdBreakEnded2(sessionId, adBreak)
    }

    @Deprecated("Overrides a deprecated member")
    override fun onAdBreakStarted(adBreak: AdBreak) {
    }

    /**
     * A cue without a break number is sent with number -1.
     */
    override fun onAdCueProcessed(adCue: AdCue) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.AdCue.convivaName,
            mapOf(
                "position" to adCue.placementPosition,
                "type" to adCue.messageType.name,
                "cue" to adCue.cue,
                "id" to adCue.id,
                "duration" to adCue.duration,
                "number" to (adCue.adBreakNumber ?: -1),
                "valid" to adCue.isValid
            )
        )
    }

    /**
     * Ends the ad on the wrapper, then clears per-ad state so the next ad starts from a fresh
     * baseline.
     */
    override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
        convivaAnalytics.reportAdEnd(sessionId)
        resetAdState()
    }

    /**
     * Any ad error that has prepared error metadata is sent through the ad-data error path,
     * whatever its severity.
     */
    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
        metadata.playerErrorMetadata?.let { reportFatalError(it) }
        resetAdState()
    }

    /**
     * Ad start is reported only once the playhead has moved inside an ad: positions 0, 0, 500 give
     * a baseline at 0, nothing at the second 0, and reportAdStart at 500, after which further
     * updates only move the baseline.
     */
    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak
    ) {
        // Outside onReportAdStarted and the next reset, updates are ignored and no baseline is
        // recorded.
        if (!inAd) {
            return
        }
        if (!adPositionReported) {
            lastAdPosition?.let { lastAdPosition ->
                if (lastAdPosition != adPosition) {
                    adPositionReported = true
                    convivaAnalytics.reportAdStart(sessionId, metadata.streamMetadata)
                }
            }
        }
        lastAdPosition = adPosition
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.AdaptiveTrackSelectionChanged.convivaName,
            metadata = metadata.contentMetadata
        )
    }

    /**
     * Addon errors are always reported as non-fatal; ads failover data updates content info only
     * when the map is non-empty.
     */
    override fun onAddonError(error: AddonError) {
        metadata.addonErrorMetadata?.let { addonError ->
            convivaAnalytics.reportError(sessionId, addonError.errorMsg, isFatalError = false)
            if (addonError.adsFailoverMetadata.isNotEmpty()) {
                convivaAnalytics.updateContentInfo(sessionId, addonError.adsFailoverMetadata)
            }
        }
    }

    /**
     * Resolution sends only the failover content update, and only when there is failover data.
     */
    override fun onAddonErrorResolved(error: AddonError) {
        metadata.addonErrorMetadata?.let { addonError ->
            if (addonError.adsFailoverMetadata.isEmpty()) { return }
            convivaAnalytics.updateContentInfo(sessionId, addonError.adsFailoverMetadata)
        }
    }

    /**
     * A null position is sent as the string "null".
     */
    override fun onBookmarkSet(positionInMs: Long?) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.Bookmark.convivaName,
            metadata = mapOf("position" to positionInMs.toString())
        )
    }

    /**
     * A CDN switch is reported through the normal error path using the prepared error metadata;
     * the failover URL and CDN arguments are not used.
     */
    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError) {
        metadata.playerErrorMetadata?.let { playerError ->
            reportPlayerError(playerError)
        }
    }

    /**
     * The event payload is the holder's ad metadata; if that is null, nothing is sent.
     */
    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {
        metadata.adMetadata?.let {
            convivaAnalytics.reportPlayerEvent(
                sessionId,
                ConvivaEventType.DeviceHealth.convivaName,
                metadata = it
            )
        }
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        convivaAnalytics.reportDroppedFrames(sessionId, droppedFrames)
    }

    override fun onEmbargoInvalidCueEvent(attributes: Map<String, Any>) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.EmbargoInvalidCue.convivaName,
            metadata = attributes
        )
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        // Only send timed metadata if explicitly opted-in to report to Conviva
        if (shouldReportTimedMetadata.not()) { return }

        // The end-of-event marker is sent as TimedMetadata with the fixed scheme id SLE-END and
        // the marker position.
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.TimedMetadata.convivaName,
            metadata = mapOf(
                "schemeId" to "SLE-END",
                "position" to markerPositionInMillis
            )
        )
    }

    override fun onExternalDisplayDetectedError(displayProperties: DisplayProperties) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            "ExternalDisplayDetected",
            mapOf(
                "name" to displayProperties.name,
                "state" to displayProperties.state,
                "flags" to displayProperties.flags
            )
        )
    }

    /**
     * Start and end of external playback both send whatever event type and map the holder's event
     * metadata provides.
     */
    override fun onExternalPlaybackEnded(screen: DisplayMode) {
        metadata.eventMetadata?.let { eventMetadata ->
            convivaAnalytics.reportPlayerEvent(sessionId, eventMetadata.first.convivaName, eventMetadata.second)
        }
    }

    override fun onExternalPlaybackStarted(screen: DisplayMode) {
        metadata.eventMetadata?.let { eventMetadata ->
            convivaAnalytics.reportPlayerEvent(sessionId, eventMetadata.first.convivaName, eventMetadata.second)
        }
    }

    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRoute) {
        metadata.deviceMetadata?.let { deviceMetadata ->
            convivaAnalytics.reportPlayerEvent(sessionId, ConvivaEventType.MediaRoute.convivaName, deviceMetadata)
        }
    }

    override fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.PlaybackSpeedRate.convivaName,
            mapOf("PlaybackSpeedRate" to playbackSpeedRate)
        )
    }

    /**
     * A null reason gives a Discontinuity event with an empty map.
     */
    override fun onPositionDiscontinuity(reason: String?) {
        val metadata = mutableMapOf<String, Any>().apply {
            if (reason != null) {
                put("reason", reason)
            }
        }
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.Discontinuity.convivaName,
            metadata,
        )
    }

    /**
     * Per-ad state is reset and the break flag is set before the early returns, so even an empty
     * break counts as an active break.
     */
    override fun onReportAdBreakStarted(adBreak: AdBreak) {
        resetAdState()
        inAdBreak = true
        // A live break with no ads gets both a break start and an ad start, which onAdBreakEnded
        // balances with an ad end.
        if (PlaybackType.isLive(metadata.playbackType) && adBreak.ads.isEmpty()) {
            convivaAnalytics.reportAdBreakStart(sessionId, adBreak)
            convivaAnalytics.reportAdStart(sessionId, metadata.streamMetadata)
            return
        }
        if (adBreak.ads.isEmpty()) {
            return
        }
        convivaAnalytics.reportAdBreakStart(sessionId, adBreak)
    }

    /**
     * Sets ad info but does not start the ad; onAdPositionUpdate sends reportAdStart once the
     * position moves.
     */
    override fun onReportAdStarted(adData: Ad, adBreak: AdBreak) {
        resetAdState()
        inAd = true
        convivaAnalytics.setAdInfo(sessionId, metadata.streamMetadata)
    }

    /**
     * In each end path the playback-ended report is sent before the wrapper is released.
     */
    override fun onSessionEndAfterContentFinished() {
        convivaAnalytics.reportPlaybackEnded(sessionId)
        convivaAnalytics.release2()
    }

    override fun onSessionErrored() {
        convivaAnalytics.reportPlaybackEnded(sessionId)
        convivaAnalytics.release2()
    }

    override fun onSessionKilled() {
        convivaAnalytics.reportPlaybackEnded(sessionId)
        convivaAnalytics.release2()
    }

    /**
     * Each group maps to its formatted duration; if a group appears twice, associate keeps the
     * later one.
     */
    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {
        val metadata = times.associate { it.group to it.duration.formatTimecode() }
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.VideoStartUpTime.convivaName,
            metadata
        )
    }

    override fun onStartupMilestone(milestone: PlayerEvent) {
        // Only four milestone kinds map to an event type; any other milestone is dropped without a
        // report.
        val type = when(milestone) {
            is PlayerEvent.PlayoutRequest -> ConvivaEventType.PlayoutRequested
            is PlayerEvent.AdSession -> ConvivaEventType.FetchedAds
            is PlayerEvent.DRM -> ConvivaEventType.DRM
            is PlayerEvent.InitialBuffer -> ConvivaEventType.PlayerInitialized
            else -> null
        }

        type?.let { eventType ->
            convivaAnalytics.reportPlayerEvent(
                sessionId,
                eventType.convivaName,
                mapOf("message" to milestone.message)
            )
        }
    }

    override fun onStartupOptionsChanged(options: Map<String, Any>) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.StartUpOptions.convivaName,
            options
        )
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        // Only send timed metadata if explicitly opted-in to report to Conviva
        if (shouldReportTimedMetadata.not()) { return }

        // Tags whose text contains every listed Nielsen domain are not reported
        timedMetaData.getTag("text")
            ?.takeUnless { it.isBlank() }
            ?.let { text ->
                nielsenDomains.find { domain ->
                    text.contains(domain).not()
                }
            }
            ?.let { domain ->
                convivaAnalytics.reportPlayerEvent(
                    sessionId,
                    ConvivaEventType.TimedMetadata.convivaName,
                    metadata = timedMetaData.getTags()
                        .asSequence()
                        .associate { it.key to it.value }
                )
            }
    }

    /**
     * Requested and applied caps use the same value and reason payload under different event
     * names.
     */
    override fun onVideoQualityCapApplied(capEvent: VideoQualityCapEvent) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.BitrateCapApplied.convivaName,
            metadata = mapOf(
                "value" to capEvent.value,
                "reason" to capEvent.reason,
            )
        )
    }

    override fun onVideoQualityCapRequested(capEvent: VideoQualityCapEvent) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.BitrateCapRequested.convivaName,
            metadata = mapOf(
                "value" to capEvent.value,
                "reason" to capEvent.reason,
            )
        )
    }

    override fun onWatermarkEvent(attributes: Map<String, Any>) {
        convivaAnalytics.reportPlayerEvent(sessionId, ConvivaEventType.WatermarkEvent.convivaName, attributes)
    }

    /**
     * The new duration is not sent itself; the duration change only triggers a content update from
     * the app metadata.
     */
    override fun playbackDurationChanged(durationInMilliseconds: Long) {
        convivaAnalytics.updateContentInfo(sessionId, metadata.appMetadata)
    }

    override fun reportExternalEvent(event: PlayerConstants) {
        throw NullPointerException()
    }

    override fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>) {
        convivaAnalytics.reportPlayerEvent(sessionId, ConvivaEventType.PlayerNetworkAccessEvent.convivaName, metadata = reportedMetrics)
    }

    /**
     * On playout and on a successful retry, content info is refreshed from the custom tags; a
     * retry also adds a RetrySucceeded event.
     */
    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {
        convivaAnalytics.updateContentInfo(sessionId, metadata.customTags)
    }

    override fun sessionDidRetry(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?, mode: VerificationType) {
        convivaAnalytics.updateContentInfo(sessionId, metadata.customTags)
        convivaAnalytics.reportPlayerEvent(
            sessionId, "RetrySucceeded",
            metadata = emptyMap()
        )
    }

    /**
     * Ends the wrapper session only; playback-ended reporting and release happen in the session
     * end callbacks.
     */
    override fun sessionWillEnd() {
        convivaAnalytics.endSession(sessionId)
    }

    /**
     * The error is downgraded to non-fatal so it never takes the fatal ad-break path in
     * nativePlayerDidError, and then a RetryStarted event carries its code.
     */
    override fun sessionWillRetry(error: PlayerError) {
        val retryError = error.withFatal(false)
        nativePlayerDidError(retryError)

        convivaAnalytics.reportPlayerEvent(
            sessionId, "RetryStarted",
            metadata = mapOf("error" to retryError.code)
        )
    }

    /**
     * Order is register metrics, report paused, start session, then start the content session with
     * custom tags.
     */
    override fun sessionWillStart(assetMetadata: VideoMetadata?) {
        // The lambda reads sdkMetadata again each time it is invoked, not once at registration.
        convivaAnalytics.registerPlayerMetrics(sessionId) { metadata.sdkMetadata }
        convivaAnalytics.reportPlaybackPaused(sessionId)
        convivaAnalytics.startSession(sessionId, metadata.playerMetadata)
        convivaAnalytics.startContentSession(sessionId, metadata.customTags)
    }

    override fun setAnalyticsUserExperienceData(userExperienceData: UserExperienceData) {
        convivaAnalytics.updateContentInfo(sessionId, metadata.customTags)
    }

    /**
     * Only logs; session end and release are handled by the other end callbacks.
     */
    override fun shutDown() {
        Logger2.debug(tag = logTag) {
            "ConvivaAddon.shutDown() called for session $sessionId"
        }
    }

    override fun updatePrefetchStage(prefetchStage: PrefetchStage) {
        convivaAnalytics.updateContentInfo(sessionId, metadata.customTags)
    }

    override fun userAgentDidChange(userAgent: String) {
        convivaAnalytics.reportPlayerEvent(
            sessionId,
            ConvivaEventType.UserAgentChanged.convivaName,
            mapOf("userAgent" to userAgent)
        )
    }

    override fun userInputWaitEnded() {
        setWaitingForUserInput(false)
    }

    override fun userInputWaitStarted() {
        setWaitingForUserInput(true)
    }

    /**
     * Sends only non-empty maps that differ from the last one stored, but stores every value, so
     * the sequence A, null, A sends A twice.
     */
    private fun reportTrackAttributesIfChanged(newValue: Map<String, Any>?) {
        if (!newValue.isNullOrEmpty() && newValue != lastTrackAttributes) {
            convivaAnalytics.updateContentInfo(sessionId, newValue)
        }
        lastTrackAttributes = newValue
    }

    /**
     * The JvmName keeps this function from clashing on the JVM with the setter generated for the
     * delegated isWaitingForUserInput property.
     */
    @JvmName("updateWaitingForUserInput")
    private fun setWaitingForUserInput(value: Boolean) {
        isWaitingForUserInput = value
    }

    companion object {
        /**
         * Domains that onTimedMetaData checks in the text tag; with a single entry, any text
         * containing it is skipped.
         */
        private val nielsenDomains = listOf("www.nielsen.com")
    }
}
