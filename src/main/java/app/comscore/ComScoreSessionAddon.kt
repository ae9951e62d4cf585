package app.comscore

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdPositionType
import analytics.comscore.ComScoreEventFactory
import app.metadata.model.VodMetadata
import app.metadata.model.VideoMetadata
import app.playout.PlayoutResponse
import com.sky.core.player.sdk.addon.comScore.ComScoreConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * comScore addon that tracks content, ad and DVR playback via [StreamingTracker].
 */
internal class ComScoreSessionAddon(
    wrapper: StreamingTracker,
    configuration: ComScoreConfiguration,
    ) :
    BaseComScoreAddon(wrapper) {

    /**
     * The duration of the content in milliseconds, taken from the playout's content profile.
     */
    private var contentDurationMs: Long? = null

    /**
     * The delta between the playback position and the live edge.
     */
    private var liveEdgeDelta: Long? = null

    /**
     * Flag indicating if the current playback item is live.
     * It is set when a new Playout is received ( [onPlayoutReceived] ).
     */
    private var isLive = false

    /**
     * Flag indicating if the system has started buffering, so that the buffer stop call is only
     * sent after a buffer start call.
     */
    private var isBuffering = false

    /**
     * The position to report when playback starts.
     * <br>
     * It is set from the bookmark when a Playout is received ( [onPlayoutReceived] ) and after
     * seeks, only for non-live content ( [isLive] == false ).
     */
    private var pendingSeekMs: Long? = null

    /**
     * The current playhead position at its absolute timeline (in milliseconds).
     * It is updated automatically via [updatePlaybackTime].
     *
     * It is only tracked for live content ( [isLive] == true ) and it is used to calculate
     * [computeSeekableOffset].
     */
    private var currentPlayheadMs: Long? = null

    /**
     * The end of the DVR seekable range.
     * It is updated automatically via [playbackSeekableRangeChanged].
     *
     * The value is the absolute end timestamp, not the duration.
     * Only the range's end is used for computing [computeSeekableOffset].
     *
     * It is only tracked for live content ( [isLive] == true ).
     */
    private var seekableRangeEndMs: Long? = null

    /**
     * Whether the DVR window offset should be reported when next playback starts.
     */
    private var resumeSeekPending = false

    /**
     * Flag indicating whether playback is currently within an ad break.
     */
    private var inAdBreak = false

    /**
     * Whether the playout has been received.
     */
    private var playoutReady = false

    /**
     * Pending ad start event, to be processed when playoutReady is true.
     */
    private var pendingAdStart: Pair<Ad, AdBreak>? = null

    /**
     * Whether the next play only needs a [StreamingTracker.trackPlay] after an ad break ended.
     */
    private var resumeAfterAd = false

    /**
     * Ten minutes, 600000 ms; a known duration below this makes VOD content short-form.
     */
    private val shortFormThresholdMs: Long = 10.toDuration(DurationUnit.MINUTES).inWholeMilliseconds

    /**
     * The factory used for creating the comScore events of this addon.
     */
    private val comScoreEventMapper: ComScoreEventFactory = ComScoreEventFactory(configuration)

    override val eventFactory: ComScoreEventFactory
        get() = comScoreEventMapper

    /**
     * Computes the playhead position in a DVR window, clamped to the window.
     *
     * Behavior:
     * - Returns null if content duration is unknown.
     * - Seekable offset: end-of-window − playhead.
     *   Uses the seekable offset if available; otherwise, falls back to the delta from the live
     *   edge. Returns null if neither is available.
     * - Clamped to [0 .. duration].
     */
    private fun computeClampedPosition(): Long? {
        // Without a known window length there is nothing to clamp against, so no DVR offset is
        // reported.
        val duration = contentDurationMs ?: return null
        // The seekable-range offset wins over the live edge delta because it is derived from the
        // player's own playhead and window end.
        val offset = computeSeekableOffset() ?: liveEdgeDelta ?: return null
        // Example: duration 3600000 with offset 3700000 reports 3600000; an offset of -500 reports
        // 0.
        return when {
            offset < 0 -> 0
            offset > duration -> duration
            else -> offset
        }
    }

    /**
     * Calculates the duration between the end of the DVR window and the current playhead.
     * Formula: [seekableRangeEndMs] - [currentPlayheadMs]
     */
    private fun computeSeekableOffset(): Long? {
        // Both values are only stored while live, so this is null for on-demand playback or before
        // the first range and progress update.
        return currentPlayheadMs?.let { playhead ->
            seekableRangeEndMs?.let { end ->
                end - playhead
            }
        }
    }

    private fun finishBuffering() {
        wrapper.notifyBufferStop()
        isBuffering = false
    }

    private fun updateContentType(duration: Long?) {
        val newContentType = when {
            // If duration is known and less than the threshold, treat as short-form.
            duration != null && duration < shortFormThresholdMs -> ContentType.ShortFormOnDemand
            else -> ContentType.LongFormOnDemand
        }

        // Skipping an unchanged type avoids resending the content metadata to comScore.
        if (newContentType == contentType) return

        contentType = newContentType
        // Metadata is only updated once it exists; before the playout arrives the new type is just
        // stored.
        streamingMetadata?.let { metadata ->
            wrapper.updateContentMetadata(metadata, newContentType)
        }
    }

    override fun getAdIdentifier(adData: Ad): String {
        // "-1" is reported when the ad has no cusvId, instead of the creative id the base class
        // would use.
        return adData.cusvId ?: "-1"
    }

    /**
     * Receives progress updates from the player.
     * Tracks [currentTimeInMillis] as the playhead for live content.
     */
    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        if (isLive) {
            currentPlayheadMs = currentTimeInMillis
        }
    }

    /**
     * Receives and stores the delta between the playback position and the live edge.
     *
     * This value is used in [computeClampedPosition] when [computeSeekableOffset] is not
     * available.
     */
    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {
        this.liveEdgeDelta = liveEdgeDelta
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        if (!isLive) {
            pendingSeekMs = positionInMs
        }
    }

    override fun nativePlayerIsBuffering() {
        wrapper.notifyBufferStart()
        isBuffering = true
    }

    override fun nativePlayerWillPause() {
        // A buffer stop is only sent after a matching buffer start, so pauses without buffering
        // send nothing extra.
        if (isBuffering) finishBuffering()
        if (isLive) {
            // Pausing live content moves the playhead relative to the live edge, so the DVR offset
            // must be reported again on resume.
            resumeSeekPending = true
        }
        super.nativePlayerWillPause()
    }

    /**
     * Playback has started (or resumed after a pause).
     */
    override fun nativePlayerWillPlay() {
        if (isBuffering) finishBuffering()
        // During an ad only play is tracked; content metadata and positions belong to the main
        // content and must not be sent mid-break.
        if (inAdBreak) {
            wrapper.trackPlay()
            return
        }
        // After a break the metadata and position were already sent in onAdBreakEnded, so only
        // play is tracked once.
        if (resumeAfterAd) {
            resumeAfterAd = false
            wrapper.trackPlay()
            return
        }

        // Send the streaming metadata if it is still pending.
        sendStreamingMetadataOnce()

        if (isLive) {
            // The window length is sent before the offset so comScore can place the offset within
            // it.
            contentDurationMs?.let { wrapper.setDvrWindowLength(it) }
            if (resumeSeekPending) {
                computeClampedPosition()?.let {
                    wrapper.startFromDvrWindowOffset(it)
                }
                // Cleared even when no position could be computed, so a stale request is not
                // replayed later.
                resumeSeekPending = false
            }
        } else {
            pendingSeekMs?.let {
                wrapper.startFromPosition(it)
                // The bookmark or seek position is reported once; later plays continue from
                // comScore's own tracking.
                pendingSeekMs = null
            }
        }

        wrapper.trackPlay()
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        super.nativePlayerWillSeek(positionInMs)
        if (isLive) {
            resumeSeekPending = true
        }
    }

    /**
     * Restores the content metadata and playback position after a non-post-roll ad break.
     */
    override fun onAdBreakEnded(adBreak: AdBreak) {
        inAdBreak = false
        // The flag is cleared first so a post-roll end still lets the next play behave as content
        // rather than ad.
        if (adBreak.positionWithinStream?.type == AdPositionType.PostRoll) return

        notifyStreamingMetadata(streamingMetadata, contentType)
        contentDurationMs?.let { wrapper.setDvrWindowLength(it) }
        if (isLive) {
            computeClampedPosition()?.let {
                wrapper.startFromDvrWindowOffset(it)
            }
        } else {
            pendingSeekMs?.let {
                wrapper.startFromPosition(it)
                pendingSeekMs = null
            }
        }

        // Replaces the base class's immediate trackPlay; the play is tracked when the player
        // actually resumes.
        resumeAfterAd = true
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
        // Ad type depends on contentType, which is only known after the playout, so an early ad
        // start is held until then.
        if (!playoutReady) {
            pendingAdStart = adData to adBreak
            return
        }
        inAdBreak = true
        super.onAdStarted(adData, adBreak)
    }

    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        if (isLive) {
            seekableRangeEndMs = rangeInMilliseconds.endInclusive
        }
    }

    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {
        super.onPlayoutReceived(playoutResponse, assetMetadata)

        // The content type is refined from the asset duration only for VOD and full replays; clips
        // and live keep the base class's type.
        if (assetMetadata is VodMetadata &&
            (playoutResponse.playbackType == PlaybackType.VOD ||
                    playoutResponse.playbackType == PlaybackType.FullEventReplay)
        ) {
            updateContentType(assetMetadata.durationInMilliseconds)
        }

        // Set before replaying the held ad so the recursive onAdStarted call passes the readiness
        // check.
        playoutReady = true
        // Only the last ad start received before the playout is kept.
        pendingAdStart?.let { (adData, adBreak) ->
            onAdStarted(adData, adBreak)
            pendingAdStart = null
        }

        isLive = when (playoutResponse.playbackType) {
            PlaybackType.SingleLiveEvent,
            PlaybackType.Linear,
                -> true

            else -> false
        }

        if (!isLive) {
            // Live content ignores the bookmark; its position comes from the DVR window instead.
            pendingSeekMs = playoutResponse.bookmark?.positionMS
        }

        // Null when the asset id has no content profile or duration, which disables DVR window
        // length and offset reporting.
        contentDurationMs = assetMetadata?.durationInMilliseconds
    }
}
