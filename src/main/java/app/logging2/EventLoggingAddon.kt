/*
 * Writes one log line, through Logger2 under a single per-instance tag, for each playback, ad,
 * companion-ad and session callback that it overrides from NoOpAddon and the two ad listener
 * interfaces. The class keeps no state besides that tag, so callbacks can arrive in any order and
 * each one is logged on its own. Errors pass their cause to Logger2. Warnings go out at warning
 * level. Frequent position, time and frame-rate updates go out at verbose level, and everything
 * else at debug level. Only the track-selection and start-up-time callbacks build multi-part
 * messages.
 */
package app.logging2

import com.newrelic.agent.android.instrumentation.Instrumented
import addon.ads.NoOpAddon
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdListener
import ads.model3.AdQuartile
import ads.model3.AdQuartileListener
import ads.model3.CompanionAdBreakData
import ads.model3.CompanionAdData
import app.ads.playout.DeviceHealth
import app.ads.playout.MediaRoute
import app.ads.playout.TimedMetaData
import app.advert.error.AdvertException
import app.metadata.model.VideoMetadata
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.player3.AdaptiveTrackSelectionInfo
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.startup2.VideoStartUpTime
import app.util.format.formatTimecode
import kotlin.ranges.ClosedRange as Range
import fenvilia.AdCue
import solvaria.appendLabels
import logging.Logger2
import logging.LogTag

/**
 * An extension of [NoOpAddon] which logs most events.
 */
@Instrumented
class EventLoggingAddon(): NoOpAddon(), AdListener, AdQuartileListener {

	/**
	 * Built once per instance from this object, so every line from one addon shares the same tag.
	 */
	private val logTag = LogTag.of(this)

	/**
	 * Identifier returned to the addon host for this addon.
	 */
	override fun name() = "logging"

	/**
	 * Builds one line such as "[Video] <reason> selection: <labels>, BW: 800/1000/1200(0.80) buf:
	 * 4000ms", optionally followed by the buffer-health bitrate drop.
	 */
	override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
		// Only trackType 1 and 2 get their own label; any other value, including unexpected ones,
		// is shown as "Other".
		val trackLabel = when (info.trackType) {
			1 -> "Audio"
			2 -> "Video"
			else -> { "Other" }
		}
		val logMessage = buildString {
			append("[")
			append(trackLabel)
			append("] ")
			append(info.selectionReason)
			append(" selection: ")
			// appendLabels writes into this same builder, so its output lands between " selection:
			// " and ", BW: ".
			info.appendLabels(this)
			append(", BW: ")
			append(info.allocatedBandwidth)
			append("/")
			append(info.allocatableBandwidth)
			append("/")
			append(info.measuredBandwidth)
			append("(")
			// "%.02f" keeps two decimals, so a fraction of 0.8 prints as "0.80"; String.format
			// uses the default locale, so the decimal separator can differ by device.
			append("%.02f".format(info.bandwidthFraction))
			append(") buf: ")
			append(info.bufferedDurationMs)
			append("ms")

			// When the drop percentage is null the suffix is left out entirely rather than printed
			// as "null".
			info.bufHealthTrendBitrateDropPercentage?.let {
				append(" BHT bitrate drop: ")
				append("%.02f".format(it))
			}
		}

		Logger2.d(logTag) { "onAdaptiveTrackSelectionInfoChanged: $logMessage" }
	}

	override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
		Logger2.d(logTag) { "onAdBreakDataReceived" }
	}

	override fun onAdBreakStarted(adBreak: AdBreak) {
		Logger2.d(logTag) { "onAdBreakStarted" }
	}

	override fun onAdBreakEnded(adBreak: AdBreak) {
		Logger2.d(logTag) { "onAdBreakEnded" }
	}

	override fun onAdCueProcessed(adCue: AdCue) {
		Logger2.d(logTag) { "AdCue found in stream: ${adCue.placementPosition} => ${adCue.cue}" }
	}

	override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
		Logger2.d(logTag) { "onAdStarted" }
	}

	override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
		Logger2.d(logTag) { "onAdEnded" }
	}

	override fun onAdSkipped(adData: Ad, adBreak: AdBreak) {
		Logger2.d(logTag) { "onAdSkipped" }
	}

	override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreak) {
		// The cause is handed to Logger2 as its own argument, while the message only names the
		// callback; the ad and break objects are not logged.
		Logger2.d(logTag, error.cause) { "onAdError" }
	}

	override fun onAdPositionUpdate(
		adPosition: Long,
		adBreakPosition: Long,
		adData: Ad,
		adBreak: AdBreak
	) {
		// Verbose level because this fires repeatedly during ad playback and would flood debug
		// logs.
		Logger2.v(logTag) { "onAdPositionUpdate adPosition: $adPosition, adBreakPosition: $adBreakPosition" }
	}

	override fun onAdQuartileChanged(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
		// The logged text is "onQuartileReached", not the method name, so log searches must use
		// that string.
		Logger2.d(logTag) { "onQuartileReached $quartile" }
	}

	override fun onAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
		// Logs as "onReportQuartileReached", which keeps it apart from the quartile-changed line
		// above.
		Logger2.d(logTag) { "onReportQuartileReached: $quartile" }
	}

	override fun onBookmarkSet(positionInMs: Long?) {
		Logger2.d(logTag) { "Bookmark set at: $positionInMs" }
	}

	override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: PlayerError) {
		// The error is both printed in the message and passed as a cause, so it appears twice in
		// the output.
		Logger2.d(logTag, error.cause) { "onCdnSwitched failoverUrl:$failoverUrl failoverCdn:$failoverCdn, error:$error" }
	}

	override fun onCompanionAdBreakStarted(companionAdBreakData: CompanionAdBreakData) {
		Logger2.d(logTag) { "onCompanionAdBreakStarted" }
	}

	override fun onCompanionAdStarted(adData: CompanionAdData, adBreak: CompanionAdBreakData) {
		Logger2.d(logTag) { "onCompanionAdStarted" }
	}

	override fun onCompanionAdEnded(adData: CompanionAdData, adBreak: CompanionAdBreakData) {
		Logger2.d(logTag) { "onCompanionAdEnded" }
	}

	override fun onCompanionAdBreakEnded(companionAdBreakData: CompanionAdBreakData) {
		Logger2.d(logTag) { "onCompanionAdBreakEnded" }
	}

	override fun onCompanionAdBreakCurrentTimeChanged(
		companionAdPosition: Long,
		companionAdBreakPosition: Long,
		companionAdData: CompanionAdData,
		companionAdBreakData: CompanionAdBreakData
	) {
		// Shares the "onAdPositionUpdate" prefix with the main ad position log; only the companion
		// field names in the text tell the two apart.
		Logger2.v(logTag) { "onAdPositionUpdate companionAdPosition: $companionAdPosition, companionAdBreakPosition: $companionAdBreakPosition" }
	}

	override fun onCompanionAdQuartileReached(
		quartile: AdQuartile,
		companionAdData: CompanionAdData,
		companionAdBreakData: CompanionAdBreakData
	) {
		Logger2.d(logTag) { "onCompanionQuartileReached $quartile" }
	}

	override fun onCompanionAdBreakShown(companionAdBreakData: CompanionAdBreakData) {
		Logger2.d(logTag) { "onCompanionAdBreakShown" }
	}

	override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {
		Logger2.d(logTag) { "onDeviceHealthUpdate $deviceHealth" }
	}

	override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRoute) {
		Logger2.d(logTag) { "onMediaRouteInfoUpdate $mediaRouteInfo" }
	}

	override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
		// Logged with an "SLE-END" label rather than the callback name.
		Logger2.d(logTag) { "SLE-END marker found in stream: $markerPositionInMillis" }
	}

	override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {
		Logger2.d(logTag) { "onLiveEdgeDeltaUpdated $liveEdgeDelta" }
	}

	override fun onDroppedFrames(droppedFrames: Int) {
		Logger2.d(logTag) { "droppedFrames droppedFrames:$droppedFrames" }
	}

	override fun nativePlayerDidError(playerError: PlayerError) {
		Logger2.d(logTag, playerError.cause) { "nativePlayerDidError" }
	}

	override fun playbackDurationChanged(durationInMilliseconds: Long) {
		Logger2.d(logTag) { "durationChanged durationInMilliseconds:$durationInMilliseconds" }
	}

	override fun nativePlayerDidSeek(positionInMs: Long) {
		Logger2.d(logTag) { "nativePlayerDidSeek positionInMs:$positionInMs" }
	}

	override fun nativePlayerDidWarning(playerWarning: PlayerWarning) {
		// The only callback logged at warning level.
		Logger2.w(logTag) { "nativePlayerDidWarning warning:$playerWarning" }
	}

	override fun nativePlayerIsBuffering() {
		Logger2.d(logTag) { "nativePlayerIsBuffering" }
	}

	override fun nativePlayerReadyToPlay() {
		Logger2.d(logTag) { "nativePlayerReadyToPlay" }
	}

	override fun nativePlayerWillPause() {
		Logger2.d(logTag) { "nativePlayerWillPause" }
	}

	override fun nativePlayerWillPlay() {
		Logger2.d(logTag) { "nativePlayerWillPlay" }
	}

	override fun nativePlayerWillSeek(positionInMs: Long) {
		Logger2.d(logTag) { "nativePlayerWillSeek positionInMs:$positionInMs" }
	}

	override fun nativePlayerWillSetAudioTrack() {
		Logger2.d(logTag) { "nativePlayerWillSetAudioTrack" }
	}

	override fun nativePlayerWillStop() {
		Logger2.d(logTag) { "nativePlayerWillStop" }
	}

	override fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float) {
		Logger2.d(logTag) { "onPlaybackSpeedRateChanged $playbackSpeedRate" }
	}

	override fun onPositionDiscontinuity(reason: String?) {
		// A null reason prints as "null".
		Logger2.d(logTag) { "Discontinuity detected. Reason: $reason" }
	}

	override fun onReportAdBreakStarted(adBreak: AdBreak) {
		Logger2.d(logTag) { "onReportAdBreakStarted" }
	}

	override fun onReportAdStarted(adData: Ad, adBreak: AdBreak) {
		Logger2.d(logTag) { "onReportAdStarted" }
	}

	override fun onReportCompanionAdQuartileReached(
		quartile: AdQuartile,
		adData: CompanionAdData,
		adBreak: CompanionAdBreakData
	) {
		Logger2.d(logTag) { "onReportCompanionAdQuartileReached: $quartile" }
	}

	override fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
		Logger2.d(logTag) { "onReportAdQuartileReached: $quartile" }
	}

	override fun onSessionKilled() {
		Logger2.d(logTag) { "onSessionKilled" }
	}

	override fun onSessionEndAfterContentFinished() {
		Logger2.d(logTag) { "onSessionEndAfterContentFinished" }
	}

	override fun onSSAISessionReleased() {
		Logger2.d(logTag) { "onSSAISessionReleased" }
	}

	override fun onSessionErrored() {
		Logger2.d(logTag) { "onSessionErrored" }
	}

	override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {
		// An empty list logs nothing; otherwise each entry goes on its own line under a "VST
		// Stats:" header.
		times
			.takeIf(List<*>::isNotEmpty)
			?.joinToString("\n", transform = ::formatStartUpTime)
			?.let { Logger2.d(logTag) { "VST Stats:\n$it" } }
	}

	/**
	 * Renders one entry as "group : timecode", for example "startup : " followed by
	 * formatTimecode's rendering of the duration.
	 */
	private fun formatStartUpTime(vst: VideoStartUpTime): CharSequence =
		"${vst.group} : ${vst.duration.formatTimecode()}"

	override fun onTimedMetaData(timedMetaData: TimedMetaData) {
		Logger2.d(logTag) { "onTimedMetaData timedMetaData:$timedMetaData" }
	}

	override fun playbackSeekableRangeChanged(rangeInMilliseconds: Range<Long>) {
		Logger2.d(logTag) { "seekableRangeChanged rangeInMilliseconds:$rangeInMilliseconds" }
	}

	override fun shouldHandleSession(
		sessionItem: PlaybackItem,
		sessionOptions: SessionOptions?,
		userMetadata: UserMetadata?,
		sessionMetadata: SessionMetadata
	): Boolean {
		// Always returns true, so this addon accepts every session it is offered; the logged text
		// is "initialiseAddon", not the method name.
		Logger2.d(logTag) { "initialiseAddon" }
		return true
	}

	override fun skipCurrentAdBreak() {
		Logger2.d(logTag) { "skipCurrentAdBreak" }
	}

	override fun onStartupOptionsChanged(options: Map<String, Any>) {
		Logger2.d(logTag) { "onStartupOptionsChanged: $options" }
	}

	override fun sessionWillEnd() {
		Logger2.d(logTag) { "sessionWillEnd" }
	}

	override fun sessionWillStart(assetMetadata: VideoMetadata?) {
		Logger2.d(logTag) { "sessionWillStart" }
	}

	override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {
		// Logged as "sessionDidStart"; neither the playout response nor the metadata is printed.
		Logger2.d(logTag) { "sessionDidStart" }
	}

	override fun bitrateChanged(bitrateBps: Int) {
		Logger2.d(logTag) { "bitrateChanged bitrateBps:$bitrateBps" }
	}

	override fun onAdInsertionException(exception: AdvertException) {
		Logger2.d(logTag) { "onAdInsertionException: $exception" }
	}

	override fun frameRateChanged(frameRate: Float) {
		// Verbose level because frame-rate changes can be frequent.
		Logger2.v(logTag) { "frameRateChanged frameRate:$frameRate" }
	}

	override fun updatePlaybackTime(
		currentTimeInMillis: Long,
		currentTimeWithoutSSAIinMillis: Long
	) {
		// Produces two lines, for example "playbackCurrentTimeChanged currentTimeInMillis:5000"
		// and " currentTimeWithoutSSAIinMillis:3000", with the line break sitting inside the
		// format string.
		Logger2.v(logTag) {
			"playbackCurrentTimeChanged %s:%s \n %s:%s".format(
				"currentTimeInMillis", currentTimeInMillis,
				"currentTimeWithoutSSAIinMillis", currentTimeWithoutSSAIinMillis
			)
		}
	}
}
