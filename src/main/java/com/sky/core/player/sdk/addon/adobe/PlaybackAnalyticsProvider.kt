package com.sky.core.player.sdk.addon.adobe

import ads.model3.Ad
import ads.model3.AdBreak
import app.metadata.model.VideoMetadata
import app.playout.PlayoutResponse
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * Supplies analytics metadata for media heartbeat tracking, including chapter and ad data.
 */
interface PlaybackAnalyticsProvider {
    /** Identifier of the customer. */
    var customerId: String

    /** Analytics asset ID of the content being played. */
    var assetId: String

    /** Name of the media asset. */
    var assetName: String

    /** Current player mode used for analytics context. */
    var playerMode: PlayerMode

    /** Channel of the content. */
    var channel: String

    /** Type of content being tracked. */
    val contentType: AdobeContentType

    /** Number of ads. */
    var adCount: Int

    /** Number of ad pods in the current playback session. */
    val adPodCount: Int

    /** Start time of the current chapter. */
    val chapterStartTime: Long

    /** Current playback rate. */
    var playbackRate: Double

    /** Most recent playhead time. */
    var playheadTime: Long

    /** Current frames per second (FPS) of the stream. */
    var fps: Double

    /** Playhead last reported to Adobe, in seconds. */
    var playheadSeconds: Double

    /** Experience type of the user experience data, if any. */
    var experienceType: String?

    /** Current segment index; the add-on stores the dropped frame count here. */
    var segmentIndex: Int

    /**
     * Sets the session ID used for analytics.
     *
     * @param sessionId The session ID.
     */
    fun setSessionId(sessionId: String): Unit

    /**
     * Accepts null; the shown code does not say how a null count is stored.
     */
    fun setAdPodCount(adCount: Int?)

    /** Current playhead position. */
    val playheadPosition: Double

    /** Current buffer duration. */
    val bufferDuration: Double

    /** Index of the default track. */
    val defaultTrackIndex: Int
        get() = 0

    /**
     * Updates the session data from the playout response and asset metadata.
     *
     * @param playoutResponse Optional playout response.
     * @param assetMetadata Media asset metadata.
     */
    fun updateSessionData(playoutResponse: PlayoutResponse? = null, assetMetadata: VideoMetadata?)

    /**
     * Returns media metadata for the given advert.
     *
     * @param advertData Optional advert data.
     */
    fun buildAdvertMediaInformationDictionary(advertData: Ad? = null): Map<String, String>

    /** Returns media metadata for the current content. */
    fun buildMediaInformationDictionary(): Map<String, String>

    /** Content ID used as an identifier in analytics events. */
    val contentId: String

    /**
     * Creates chapter metadata for analytics tracking.
     *
     * Generates the chapter name from the current [contentId]
     * and the provided [chapterNumber].
     *
     * If [chapterLength] is not provided, it defaults to 86,400 seconds.
     *
     * @param chapterNumber The index of the chapter (e.g., 1, 2, 3...).
     * @param chapterStartTime The start time of the chapter.
     * @param chapterLength The length of the chapter, or null.
     * @return A [ChapterData] object representing this chapter's analytics metadata.
     */
    fun createChapterData(
        chapterNumber: Int,
        chapterStartTime: Duration,
        chapterLength: Duration?
    ): ChapterData {
        // Chapter names derive from contentId, so changing contentId renames later chapters.
        val name = AdobeAssetName.toAdobeAssetName(contentId, chapterNumber)
        // A missing length defaults to one day, 86,400 seconds, so an open-ended chapter still has
        // a finite length.
        val durationInSeconds = chapterLength ?: 86400.seconds
        return ChapterData(
            name = name,
            position = chapterNumber,
            length = durationInSeconds.toDouble(DurationUnit.SECONDS),
            startTime = chapterStartTime.toDouble(DurationUnit.SECONDS)
        )
    }

    /**
     * Returns structured metadata for given advert item.
     *
     * @param advertData Ad metadata details.
     */
    fun createAdvertData(advertData: Ad): AdvertData {
        // A missing name becomes "N/A", a missing index counts as zero, and advertIdentifier falls
        // back to the ad id.
        with(advertData) {
            // Position is one-based: the first ad in a break, index 0, reports position 1.0;
            // duration is milliseconds converted to seconds, so 15000 gives 15.0.
            return AdvertData(
                name = name ?: AnalyticsPlaceholder.NotAvailable.value,
                position = (this.positionWithinAdBreak?.index ?: 0).toDouble() + LENGTH_OFFSET,
                length = duration.milliseconds.toDouble(DurationUnit.SECONDS),
                identifier = identifier
            )
        }
    }

    /**
     * Returns structured metadata for ad break.
     *
     * @param advertBreakData Ad break metadata details.
     */
    fun createAdvertBreakData(advertBreakData: AdBreak): AdvertBreakData {
        // For linear content the position is the running ad count; otherwise it is the break's
        // one-based index in the stream, e.g. index 2 gives "3", and a missing index gives "1".
        val position: String = if (this.contentType.isLinear()) {
            adCount.toString()
        } else {
            ((advertBreakData.positionWithinStream?.index ?: 0) + LENGTH_OFFSET).toString()
        }

        // The start time converts milliseconds to seconds, so 90000 gives 90.0.
        return AdvertBreakData(
            name = getBreakPositionName(advertBreakData),
            position = position,
            startTime = advertBreakData.startTime.milliseconds.toDouble(DurationUnit.SECONDS)
        )
    }

    /**
     * Represents metadata about an ad break within video content.
     *
     * @property name The ad break position label (e.g., pre-roll, mid-roll).
     * @property position The ad break position.
     * @property startTime The ad break start time in seconds.
     */
    data class AdvertBreakData(val name: String, val position: String, val startTime: Double)

    /**
     * Contains metadata for a single advert.
     *
     * @property name Name of the advertisement.
     * @property identifier The ad identifier.
     * @property position The position of the ad.
     * @property length The ad length in seconds.
     */
    data class AdvertData(val name: String, val identifier: String, val position: Double, val length: Double)

    /**
     * Contains metadata for a chapter or content segment.
     *
     * @property name Name of the chapter.
     * @property position Index of the chapter.
     * @property length Duration of the chapter in seconds.
     * @property startTime The start time in seconds.
     */
    data class ChapterData(var name: String, var position: Int, var length: Double, var startTime: Double)

    /**
     * Offset turning zero-based indexes into one-based positions.
     */
    companion object {
        /**
         * Added to zero-based indexes for ads and ad breaks to report one-based positions.
         */
        const val LENGTH_OFFSET = 1
    }
}
