/*
 * Drives a Nielsen tracker from player, ad and session callbacks, using an idle flag so that
 * metadata is loaded once per active stretch and the tracker is stopped only when active. The
 * startTracking and stopTracking methods are the gates for this: pauses, ad ends, ad breaks, ad
 * errors, session errors, kills and retries stop tracking, while play, single ads starting, ad
 * breaks ending, playout and completed retries resume it. Outside ad breaks the playback-time
 * callback checks for a jump, and inside them the ad-position callback does. Subclasses supply the
 * tracker and what a flush sends.
 */
package app.nielsen

import addon.metadata.nielsen.TrackingEvent
import app.ads.playout.TimedMetaData
import logging.Logger2
import logging.logTag as namedLogTag
import app.metadata.model.VideoMetadata
import app.player.addon.AbstractAddonMetadataHolder
import app.player.errors.PlayerError
import app.playout.PlayoutResponse
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import ads.model3.AdBreak
import ads.model3.AdListener
import ads.model3.AdPositionType
import ads.model3.Ad
import kotlin.math.abs
import kotlin.properties.Delegates
import playback2.VerificationType

internal abstract class BaseNielsenAddon(
    configuration: NielsenConfiguration,
    metadataAdapter: AddonMetadataAdapter<TrackingEvent>,
) : AbstractAddonMetadataHolder<TrackingEvent, AddonMetadataAdapter<TrackingEvent>>(metadataAdapter),
    AdListener {
    /**
     * Must be set before nielsenEnabled is first read, because that lazy value reads it and
     * Delegates.notNull throws IllegalStateException while unset.
     */
    protected var assetType by Delegates.notNull<PlaybackType>()
    /**
     * True from sessionWillRetry until sessionDidRetry or sessionFailedToRetry, and
     * checkPlayheadJump does nothing while it is set.
     */
    protected var retrying = false
    protected var inAdBreak = false
    /**
     * Null before the first reading, so the first non-null value read always counts as a jump.
     */
    private var lastPlayheadPosition: Long? = null
    protected val logTag = namedLogTag("NielsenAddon")

    /**
     * Computed and logged once, on first read, so a later change to assetType does not change it.
     */
    protected val nielsenEnabled: Boolean by lazy { isNielsenTrackingEnabled(configuration) }

    abstract val tracker: NielsenWrapper

    private fun checkPlayheadJump() {
        // An early return also leaves lastPlayheadPosition unchanged, so the first check after
        // resuming compares against the value seen before the pause.
        if (retrying || idle) {
            return
        }
        val playhead = metadata.duration
        val lastPlayhead = lastPlayheadPosition
        // A move of at least 1 flushes: last 10 and now 10 gives 0, no flush; now 11 gives 1,
        // flush; now 9 gives 1, flush.
        if (playhead != null && (lastPlayhead == null || abs(playhead - lastPlayhead) >= 1)) {
            flushTracking()
        }

        // Stored even when null, so a null reading makes the next non-null reading flush.
        lastPlayheadPosition = metadata.duration
    }

    /**
     * Starts true; only startTracking clears it and only stopTracking sets it.
     */
    private var idle: Boolean = true
    protected fun startTracking() {
        if (idle) {
            idle = false
            val metadataToUse = if (inAdBreak) metadata.metadata else metadata.customAttributes
            tracker.loadMetadata(metadataToUse)
        }
    }

    override fun updatePlaybackTime(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAIinMillis: Long,
    ) {
        if (!inAdBreak) checkPlayheadJump()
    }

    protected fun stopTracking(isBeforePreroll: Boolean = false) {
        if (!idle) {
            // Before a preroll the tracker is neither flushed nor stopped, but idle is still set,
            // so the next startTracking loads metadata again.
            if (!isBeforePreroll) {
                flushTracking()
                tracker.stop()
            }

            idle = true
        }
    }

    protected abstract fun flushTracking()

    override fun name(): String = AddonName.Nielsen.instanceName

    override fun nativePlayerWillPause() {
        stopTracking()
    }

    override fun nativePlayerWillPlay() {
        startTracking()
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        // Breaks with no ads are ignored, leaving inAdBreak and tracking as they were.
        if (adBreak.ads.isEmpty()) return
        inAdBreak = false
        startTracking()
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        if (adBreak.ads.isEmpty()) return
        // A null position counts as not a preroll, so tracking is fully flushed and stopped.
        stopTracking(adBreak.positionWithinStream?.type == AdPositionType.PreRoll)
        inAdBreak = true
    }

    override fun onAdEnded(
        adData: Ad,
        adBreak: AdBreak,
    ) {
        stopTracking()
    }

    override fun onAdError(
        error: PlayerError,
        adData: Ad?,
        adBreak: AdBreak,
    ) {
        stopTracking()
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        if (inAdBreak) checkPlayheadJump()
    }

    override fun onAdStarted(
        adData: Ad,
        adBreak: AdBreak,
    ) {
        startTracking()
    }

    override fun onSessionEndAfterContentFinished() {
        // Does not change idle, so a later startTracking would not load metadata again.
        flushTracking()
        tracker.end()
    }

    override fun onSessionErrored() {
        stopTracking()
    }

    override fun onSessionKilled() {
        stopTracking()
    }

    override fun onPlayoutReceived(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
    ) {
        // play is sent before startTracking, so the tracker receives the attributes before
        // loadMetadata.
        tracker.play(metadata.attributes)
        startTracking()
    }

    override fun sessionDidRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType,
    ) {
        retrying = false
        startTracking()
    }

    override fun sessionFailedToRetry(error: PlayerError) {
        retrying = false
    }

    override fun sessionWillRetry(error: PlayerError) {
        stopTracking()
        retrying = true
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {
        // Stopping first flushes the current stretch before play and loadMetadata are sent again.
        stopTracking()
        tracker.play(metadata.attributes)
        startTracking()
    }

    private fun isNielsenTrackingEnabled(nielsenConfiguration: NielsenConfiguration): Boolean {
        val isEnabled = nielsenConfiguration.isNielsenTrackingEnableForPlaybackType(assetType)
        Logger2.info(logTag) { "Should Nielsen be enabled for $assetType: $isEnabled" }
        return isEnabled
    }

    companion object {
        /**
         * False when there is no "text" tag.
         */
        fun TimedMetaData.isNielsenMetaData(): Boolean = getTag("text")?.contains("www.nielsen.com") == true
    }
}
