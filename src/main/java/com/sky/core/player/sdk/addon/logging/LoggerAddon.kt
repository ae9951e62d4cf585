/*
 * Writes a log line for each player, session, ad and companion-ad callback that reaches this addon
 * through an injected NativeLogger, and changes no playback state. Most hooks only log. The hooks
 * that must return something either hand the call to AbstractAddon or return a fixed value.
 * Callbacks that fire on every tick (current time, frame rate, ad and companion position) log at
 * verbose level, the player warning logs at warn, and the rest log at debug. Only two paths build
 * multi-part text: adaptive track selection info becomes one line, and video start-up times are
 * joined into one block.
 */
package com.sky.core.player.sdk.addon.logging

import playback.PlayerError
import playback.PlayerWarning

import com.sky.core.player.addon.common.AbstractAddon
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.AdQuartileListener
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.FriendlyObstructionView
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.internal.di.AddonInjector
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.internal.util.toHMSMS
import com.sky.core.player.addon.common.logging.VideoStartUpTime
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.MediaRouteInfo
import com.sky.core.player.addon.common.playout.TimedMetaData
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.scte35Parser.data.AdCue
import com.sky.core.player.addon.common.session.SessionMetadata
import com.sky.core.player.addon.common.util.formatTracks
import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo
import com.sky.core.player.sdk.data.ISessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.data.UserMetadata

import org.kodein.di.instance

/**
 * The namespace argument, "LoggerAddon" by default, is used only to pick which NativeLogger the DI
 * container returns. The injector is used only for that lookup. Implementing AdListener and
 * AdQuartileListener lets the same instance also receive ad and quartile callbacks.
 */
@Suppress("TooManyFunctions")
public class LoggerAddon(
    namespace: String = "LoggerAddon",
    injector: AddonInjector,
) : AbstractAddon(),
    AdListener,
    AdQuartileListener {
    /**
     * This is the identifier the addon reports about itself. It is separate from the logger
     * namespace, so changing one does not change the other.
     */
    override fun name(): String = "logging"

    /**
     * This is a Kodein delegated property, so the NativeLogger is resolved from the injector's
     * container on first access, with namespace as the factory argument. Every hook in this class
     * logs through this single instance.
     */
    private val logger by injector.di.instance<String, NativeLogger>(arg = namespace)

    /**
     * The result comes from the parent, so this addon keeps AbstractAddon's decision about what
     * replaces it on an experience change.
     */
    override suspend fun playerExperienceDidChange(playerExperience: PlayerExperience?): Addon? {
        logger.debug("playerExperienceDidChange playerExperience:$playerExperience")
        return super.playerExperienceDidChange(playerExperience)
    }

    override fun initialiseAddon(
        sessionItem: ISessionItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean {
        // This always returns true and ignores all four arguments, so the logger never declines a
        // session.
        logger.debug("initialiseAddon")
        return true
    }

    override fun getExpectedTimedID3Tags(): List<String> {
        // No tags are added here. The list is whatever the parent supplies.
        logger.debug("getExpectedTimedID3Tags")
        return super.getExpectedTimedID3Tags()
    }

    override fun provideAdvertisingOverlayViews(): List<FriendlyObstructionView> {
        logger.debug("provideAdvertisingOverlayViews")
        // This contributes no friendly obstruction views, so the logger never affects ad overlay
        // measurement.
        return emptyList()
    }

    override fun sessionWillStart(assetMetadata: AssetMetadata?) {
        logger.debug("sessionWillStart")
    }

    override fun sessionDidStart(
        playoutResponse: PlayoutResponse,
        assetMetadata: AssetMetadata?,
    ) {
        logger.debug("sessionDidStart")
    }

    override fun sessionWillEnd() {
        logger.debug("sessionWillEnd")
    }

    override fun nativePlayerIsBuffering() {
        logger.debug("nativePlayerIsBuffering")
    }

    override fun nativePlayerWillPlay() {
        logger.debug("nativePlayerWillPlay")
    }

    override fun nativePlayerWillPause() {
        logger.debug("nativePlayerWillPause")
    }

    override fun nativePlayerWillStop() {
        logger.debug("nativePlayerWillStop")
    }

    override fun nativePlayerReadyToPlay() {
        logger.debug("nativePlayerReadyToPlay")
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        logger.debug("nativePlayerWillSeek positionInMs:$positionInMs")
    }

    override fun nativePlayerWillSetAudioTrack() {
        logger.debug("nativePlayerWillSetAudioTrack")
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        logger.debug("nativePlayerDidSeek positionInMs:$positionInMs")
    }

    override fun nativePlayerDidError(playerError: PlayerError) {
        // Only playerError.cause is passed, as the throwable argument. The message itself carries
        // no error text.
        logger.debug("nativePlayerDidError", playerError.cause)
    }

    override fun nativePlayerDidWarning(playerWarning: PlayerWarning) {
        // This is the only hook that logs at warn level. The whole warning object is rendered
        // through its toString.
        logger.warn("nativePlayerDidWarning warning:$playerWarning")
    }

    override fun playbackDurationChanged(durationInMilliseconds: Long) {
        logger.debug("durationChanged durationInMilliseconds:$durationInMilliseconds")
    }

    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        logger.debug("seekableRangeChanged rangeInMilliseconds:$rangeInMilliseconds")
    }

    override fun playbackCurrentTimeChanged(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAIinMillis: Long,
    ) {
        // This is logged at verbose level because the current time changes constantly. The quoted
        // names inside ${} are string literals, so with 1234 and 1000 the text reads
        // "playbackCurrentTimeChanged currentTimeInMillis:1234 \n
        // currentTimeWithoutSSAIinMillis:1000", split across two lines.
        logger.verbose(
            "playbackCurrentTimeChanged ${"currentTimeInMillis"}:$currentTimeInMillis \n ${"currentTimeWithoutSSAIinMillis"}:${currentTimeWithoutSSAIinMillis}",
        )
    }

    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {
        logger.debug("onLiveEdgeDeltaUpdated $liveEdgeDelta")
    }

    override fun onPositionDiscontinuity(reason: String?) {
        // A null reason is printed as the word "null".
        logger.debug("Discontinuity detected. Reason: $reason")
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        logger.debug("droppedFrames droppedFrames:$droppedFrames")
    }

    override fun bitrateChanged(bitrateBps: Int) {
        logger.debug("bitrateChanged bitrateBps:$bitrateBps")
    }

    override fun frameRateChanged(frameRate: Float) {
        // This is verbose rather than debug, in line with the other frequently repeated callbacks.
        logger.verbose("frameRateChanged frameRate:$frameRate")
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
        // For example, trackType 2, reason "adaptive", bandwidths 3000000/4000000/5000000,
        // fraction 0.75 and 12000 ms buffered give "[Video] adaptive selection: <tracks>, BW:
        // 3000000/4000000/5000000(0.75) buf: 12000ms".
        val rmsg =
            buildString {
                // Only 1 and 2 get names. Any other trackType is labelled "Other" rather than
                // rejected.
                val what =
                    when (info.trackType) {
                        1 -> "Audio"
                        2 -> "Video"
                        else -> "Other"
                    }
                append("[$what] ${info.selectionReason} selection: ")
                // This passes the builder under construction, so the track list from formatTracks
                // lands between the header and the bandwidth part.
                info.formatTracks(this)
                // "%.02f" keeps two decimals using the default locale, so the decimal separator
                // can be a comma on some devices.
                append(
                    ", BW: ${info.allocatedBandwidth}/${info.allocatableBandwidth}/${info.measuredBandwidth}(${"%.02f".format(
                        info.bandwidthFraction,
                    )}) buf: ${info.bufferedDurationMs}ms",
                )
                // When the percentage is null, no suffix is added and the line ends after the
                // buffer duration.
                if (info.bufHealthTrendBitrateDropPercentage != null) {
                    append(" BHT bitrate drop: ${"%.02f".format(info.bufHealthTrendBitrateDropPercentage)}")
                }
            }
        logger.debug("onAdaptiveTrackSelectionInfoChanged: $rmsg")
    }

    override fun onCdnSwitched(
        failoverUrl: String,
        failoverCdn: String,
        error: PlayerError,
    ) {
        // The error is shown twice: its toString appears in the message, and its cause is attached
        // as the throwable.
        logger.debug("onCdnSwitched failoverUrl:$failoverUrl failoverCdn:$failoverCdn, error:$error", error.cause)
    }

    override fun onSessionKilled() {
        logger.debug("onSessionKilled")
    }

    override fun onSessionErrored() {
        logger.debug("onSessionErrored")
    }

    override fun onSessionEndAfterContentFinished() {
        logger.debug("onSessionEndAfterContentFinished")
    }

    override fun onSSAISessionReleased() {
        logger.debug("onSSAISessionReleased")
    }

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {
        // An empty list logs nothing. Otherwise one entry per line follows a "VST Stats:" header;
        // two entries give "VST Stats:\nA : t1\nB : t2".
        times.takeIf(List<*>::isNotEmpty)?.let {
            logger.debug(it.joinToString(separator = "\n", transform = ::formatVideoStartUpTime).let { "VST Stats:\n$it" })
        }
    }

    override fun onStartupOptionsChanged(options: Map<String, Any?>) {
        logger.debug("onStartupOptionsChanged: $options")
    }

    override fun onQuartileReached(
        quartile: Quartile,
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        // Only the quartile is logged. The ad and break data are not rendered.
        logger.debug("onQuartileReached $quartile")
    }

    override fun onReportAdBreakStarted(adBreak: AdBreakData) {
        logger.debug("onReportAdBreakStarted")
    }

    override fun onReportAdStarted(
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        logger.debug("onReportAdStarted")
    }

    override fun onReportQuartileReached(
        quartile: Quartile,
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        logger.debug("onReportQuartileReached: $quartile")
    }

    override fun onReportAdQuartileReached(
        quartile: Quartile,
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        logger.debug("onReportAdQuartileReached: $quartile")
    }

    override fun onReportCompanionAdQuartileReached(
        quartile: Quartile,
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData,
    ) {
        logger.debug("onReportCompanionAdQuartileReached: $quartile")
    }

    override fun onCompanionQuartileReached(
        quartile: Quartile,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData,
    ) {
        logger.debug("onCompanionQuartileReached $quartile")
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        // This is verbose because positions are reported repeatedly during an ad. Both values are
        // passed through unchanged.
        logger.verbose("onAdPositionUpdate adPosition: $adPosition, adBreakPosition: $adBreakPosition")
    }

    override fun onAdStarted(
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        logger.debug("onAdStarted")
    }

    override fun onAdEnded(
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        logger.debug("onAdEnded")
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        logger.debug("onAdBreakEnded")
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        logger.debug("onAdBreakStarted")
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        logger.debug("onAdBreakDataReceived")
    }

    override fun onAdBreakDataUpdated(adBreaks: List<AdBreakData>) {
        logger.debug("onAdBreakDataUpdated")
    }

    override fun onBookmarkSet(positionInMs: Long?) {
        // positionInMs is nullable, and null is printed literally.
        logger.debug("Bookmark set at: $positionInMs")
    }

    override fun onAdError(
        error: PlayerError,
        adData: AdData?,
        adBreak: AdBreakData,
    ) {
        // adData may be null but is never read, so a missing ad does not affect this call. Only
        // the error's cause is attached.
        logger.debug("onAdError", error.cause)
    }

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {
        logger.debug("onDeviceHealthUpdate $deviceHealth")
    }

    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRouteInfo) {
        logger.debug("onMediaRouteInfoUpdate $mediaRouteInfo")
    }

    override fun onCompanionAdStarted(
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData,
    ) {
        logger.debug("onCompanionAdStarted")
    }

    override fun onCompanionAdEnded(
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData,
    ) {
        logger.debug("onCompanionAdEnded")
    }

    override fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData) {
        logger.debug("onCompanionAdBreakStarted")
    }

    override fun onCompanionAdBreakShown(companionAdBreakData: CompanionAdBreakData) {
        logger.debug("onCompanionAdBreakShown")
    }

    override fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData) {
        logger.debug("onCompanionAdBreakEnded")
    }

    override fun onCompanionAdBreakCurrentTimeChanged(
        companionAdPosition: Long,
        companionAdBreakPosition: Long,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData,
    ) {
        // This logs at verbose level with both positions, matching the non-companion position
        // callback.
        logger.verbose("onAdPositionUpdate companionAdPosition: $companionAdPosition, companionAdBreakPosition: $companionAdBreakPosition")
    }

    override fun onVideoAdConfigurationReceived(vacResponse: VideoAdsConfigurationResponse) {
        logger.debug("onVideoAdConfigurationReceived")
    }

    override fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float) {
        logger.debug("onPlaybackSpeedRateChanged $playbackSpeedRate")
    }

    override fun onAdInsertionException(exception: AdInsertionException) {
        // The exception is rendered into the message text rather than attached as a throwable, so
        // no stack trace is passed to the logger.
        logger.debug("onAdInsertionException: $exception")
    }

    override fun onAdCueProcessed(adCue: AdCue) {
        // Each processed cue is logged with its placement position followed by the cue itself.
        logger.debug("AdCue found in stream: ${adCue.placementPosition} => ${adCue.cue}")
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        logger.debug("onTimedMetaData timedMetaData:$timedMetaData")
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        // The argument is the marker's position in milliseconds, logged as received.
        logger.debug("SLE-END marker found in stream: $markerPositionInMillis")
    }

    override fun skipCurrentAdBreak() {
        // This only logs. The logger does not skip anything itself.
        logger.debug("skipCurrentAdBreak")
    }

    override fun getSSAIAdverts(): List<AdBreakData> {
        logger.debug("getSSAIAdverts ")
        // This reports the parent's adverts, since the logger holds no ad data of its own.
        return super.getSSAIAdverts()
    }

    override fun onAdSkipped(
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        logger.debug("onAdSkipped")
    }

    /**
     * This is the per-entry transform for the start-up time log. The duration goes through toHMSMS
     * and is prefixed by its group, giving "group : time".
     */
    private fun formatVideoStartUpTime(vst: VideoStartUpTime): CharSequence {
        val time = vst.duration.toHMSMS()
        return "${vst.group} : $time"
    }
}
