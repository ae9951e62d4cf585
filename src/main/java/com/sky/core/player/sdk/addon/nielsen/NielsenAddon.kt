/*
 * Forwards playback, ad and timed-metadata events from a player session to a Nielsen wrapper,
 * which is picked once from the playback type and the tracking source in the addon metadata.
 * Ad-break, pause and retry callbacks pass through stopTracking and resumeTracking. These share
 * the isTrackingStopped flag, so repeated stops or resumes do nothing. Playhead reports go through
 * one throttled path, fed by ad positions inside a break and by playback time outside one.
 * shouldHandleSession must run first, because building the wrapper reads assetType.
 */
package com.sky.core.player.sdk.addon.nielsen

import addon.metadata.nielsen.TrackingEvent
import ads.model3.AdBreak as AdBreakData
import ads.model3.Ad as AdData
import ads.model3.AdPositionType
import app.ads.playout.TimedMetaData as CommonTimedMetaData
import app.metadata.model.VideoMetadata as AssetMetadata
import app.nielsen.LoggingNielsenWrapper
import app.nielsen.NielsenWrapper
import app.nielsen.NoOpNielsenWrapper
import app.player.addon.AbstractAddonMetadataHolder
import app.player.errors.PlayerError as CommonPlayerError
import app.player3.PlaybackItem as CommonSessionItem
import app.player3.SessionOptions as CommonSessionOptions
import app.player3.UserMetadata
import app.playout.DvrMode as NielsenTrackingType
import app.playout.PlayoutResponse as CommonPlayoutResponseData
import app.playout.session.SessionMetadata
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.internal.util.NativeLoggerImpl
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.common.ovp.PlaybackType as CommonPlaybackType
import playback2.VerificationType as RetryMode
import kotlin.math.abs
import kotlin.properties.Delegates

internal class NielsenAddon(
    private val wrapperProvider: (Map<String, String>) -> NielsenWrapper,
    configuration: NielsenConfiguration,
    metadataAdapter: AddonMetadataAdapter<TrackingEvent>,
    logger: NativeLogger = NativeLogger(TAG),
) : AbstractAddonMetadataHolder<TrackingEvent, AddonMetadataAdapter<TrackingEvent>>(metadataAdapter) {

    companion object {
        const val ID3_NIELSEN_EXTRA = "www.nielsen.com"
        const val TAG = "NielsenAddon"

        /**
         * A missing "text" tag counts as no Nielsen data.
         */
        private fun CommonTimedMetaData.hasNielsenData(): Boolean = getTag("text")?.contains(ID3_NIELSEN_EXTRA) ?: false
    }

    /**
     * Set only in shouldHandleSession; reading it earlier throws, so nothing may touch wrapper
     * before that call.
     */
    private var assetType by Delegates.notNull<CommonPlaybackType>()

    /**
     * Built on first use and then fixed for the addon's life, so later changes to the playback
     * type or source are not picked up. A disabled playback type or a None source yields a no-op
     * wrapper.
     */
    private val wrapper: NielsenWrapper by lazy {
        if (!configuration.isNielsenTrackingEnableForPlaybackType(assetType)) {
            (logger as NativeLoggerImpl).info("Nielsen tracking is disabled for playback type: $assetType")
            NoOpNielsenWrapper()
        } else {
            when (metadata.source) {
                NielsenTrackingType.None -> {
                    (logger as NativeLoggerImpl).info("Nielsen tracking is disabled")
                    NoOpNielsenWrapper()
                }

                NielsenTrackingType.DCR,
                NielsenTrackingType.DTVR,
                -> // This path: metadata.source == DCR | DTVR
                    LoggingNielsenWrapper {
                        metadata.tags.forEach { entry ->
                        (logger as NativeLoggerImpl).info("SDK init param: ${entry.key} = ${entry.value}")
                    }

                    wrapperProvider(metadata.tags)
                }
            }
        }
    }

    private var isInsideAdBreak = false
    /**
     * Starts true so that the first resumeTracking call actually loads metadata.
     */
    private var isTrackingStopped = true
    /**
     * Last duration value seen by the playhead throttle; null until the first update.
     */
    private var lastKnownPlayhead: Long? = null
    /**
     * While true, playhead updates are dropped; set between sessionWillRetry and the retry
     * outcome.
     */
    private var isRetrying = false

    //region initialisation
    override fun shouldHandleSession(
        sessionItem: CommonSessionItem,
        sessionOptions: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
        ): Boolean {
        // Recorded even for sessions this addon declines, since the lazy wrapper depends on it.
        assetType = sessionItem.playbackType

        // Downloads and previews are not tracked
        return when (sessionItem.playbackType) {
            CommonPlaybackType.Download, CommonPlaybackType.Preview -> false
            else -> true
        }
    }

    override fun name() = "nielsen"
    //endregion

    //region ad lifecycle callbacks
    override fun onAdBreakStarted(adBreak: AdBreakData) {
        // Breaks with no ads are ignored, so tracking state and the in-break flag stay as they
        // were.
        if (adBreak.ads.isNotEmpty()) {
            stopTracking(isBeforePreroll = adBreak.positionWithinStream?.type == AdPositionType.PreRoll)
            // Set after stopping, so the next resumeTracking (from onAdStarted) loads ad metadata
            // rather than content attributes.
            isInsideAdBreak = true
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        if (adBreak.ads.isNotEmpty()) {
            // Cleared before resuming, so content attributes are loaded again.
            isInsideAdBreak = false
            resumeTracking()
        }
    }

    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) = stopTracking()

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) = resumeTracking()

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) = stopTracking()

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        if (isInsideAdBreak) {
            // Inside a break, playhead reports come only from ad positions; updatePlaybackTime
            // ignores them while the flag is set.
            processNielsenPlayheadUpdate()
        }
    }
    //endregion

    //region mediaplayersession callbacks
    override fun onSessionErrored() = stopTracking()

    override fun onSessionKilled() = stopTracking()

    /**
     * Restarts tracking so that Nielsen receives the current stream info again.
     */
    override fun updateAssetMetadata(assetMetadata: AssetMetadata?) {
        // Stopping first makes resumeTracking see a stopped state, so it reloads metadata after
        // play.
        stopTracking()
        wrapper.play(metadata.attributes)
        resumeTracking()
    }

    override fun onSessionEndAfterContentFinished() {
        // Sends a final DCR playhead before ending.
        setPlayheadPositionIfNeeded()
        wrapper.end()
    }

    override fun onPlayoutReceived(playoutResponseData: CommonPlayoutResponseData, assetMetadata: AssetMetadata?) {
        wrapper.play(metadata.attributes)

        resumeTracking()
    }

    override fun sessionWillRetry(error: CommonPlayerError) {
        isRetrying = true
        stopTracking()
    }

    override fun sessionFailedToRetry(error: CommonPlayerError) {
        // Unblocks playhead updates but leaves tracking stopped, because nothing resumes it here.
        isRetrying = false
    }

    override fun sessionDidRetry(playoutResponseData: CommonPlayoutResponseData, assetMetadata: AssetMetadata?, mode: RetryMode) {
        isRetrying = false
        resumeTracking()
    }

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        // ID3 payloads are forwarded only for DTVR sources, and only when the text tag contains
        // the Nielsen marker.
        if (metadata.source == NielsenTrackingType.DTVR && timedMetaData.hasNielsenData()) {
            val rawMetadata = timedMetaData.getTag("text")
            if (rawMetadata != null) {
                wrapper.sendID3(rawMetadata)
            }
        }
    }
    //endregion

    //region player callbacks

    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        if (!isInsideAdBreak) {
            processNielsenPlayheadUpdate()
        }
    }

    /**
     * Not part of the overridden callbacks; the time argument is ignored, as in
     * updatePlaybackTime.
     */
    fun playbackCurrentTimeChangedWithoutSSAI(currentTimeInMillis: Long) {
        if (!isInsideAdBreak) {
            processNielsenPlayheadUpdate()
        }
    }

    override fun nativePlayerWillPause() = stopTracking()

    override fun nativePlayerWillPlay() = resumeTracking()

    private fun processNielsenPlayheadUpdate() {
        if (!isRetrying
            && !isTrackingStopped
        ) {
            // The value reported as the playhead is metadata.duration, not the time passed to the
            // callers.
            val nielsenPlayheadPosition = metadata.duration
            val previousPlayhead = lastKnownPlayhead

            // Report the playhead if none was recorded yet, or if it moved by at least 1
            // since the last recorded value.
            if (nielsenPlayheadPosition != null &&
                (previousPlayhead == null ||
                        abs(nielsenPlayheadPosition.minus(previousPlayhead)) >= 1)
            ) {
                setPlayheadPositionIfNeeded()
            }
            // Updated even when nothing was reported, including to null, which makes the next
            // non-null value report.
            lastKnownPlayhead = metadata.duration
        }
    }
    //endregion

    private fun stopTracking(isBeforePreroll: Boolean = false) {
        // Repeated stops are no-ops, so only the first stop sends a playhead and calls stop.
        if (!isTrackingStopped) {
            // Before a preroll nothing has been tracked yet, so the wrapper is not stopped
            if (!isBeforePreroll) {
                setPlayheadPositionIfNeeded()
                wrapper.stop()
            }
            // Still marked stopped before a preroll, so the resume at ad start loads ad metadata.
            isTrackingStopped = true
        }
    }

    private fun resumeTracking() {
        if (isTrackingStopped) {
            isTrackingStopped = false

            // Chooses ad metadata inside a break and custom attributes for content.
            wrapper.loadMetadata(
                metadata = if (isInsideAdBreak) metadata.metadata else metadata.customAttributes,
            )
        }
    }

    private fun setPlayheadPositionIfNeeded() {
        // Only DCR sources report a playhead; DTVR relies on ID3 tags instead.
        if (metadata.source == NielsenTrackingType.DCR &&
            metadata.duration != null
        ) {
            wrapper.setPlayheadPosition(metadata.duration!!)
        }
    }
}
