/*
 * Adapts player SDK playback callbacks into calls on an optional Adobe Edge Media tracker. Most
 * callbacks go through trackEvent, which first turns ad, ad break and chapter data from the
 * PlaybackAnalyticsProvider into Media objects and metadata dictionaries; others call the tracker
 * directly. trackSessionStart builds the media object, opens the session and stores that object,
 * so later events sent with default arguments carry it. When the tracker is null nothing is sent,
 * but the arguments (ad objects, dictionaries, state objects) are still built first.
 */
package adobe.analytics

import com.adobe.marketing.mobile.edge.media.Media
import com.adobe.marketing.mobile.edge.media.MediaTracker
import com.sky.core.player.sdk.addon.adobe.HeartbeatTracker
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider
import ads.model3.Ad
import ads.model3.AdBreak

/**
 * Provides the necessary implementation for calling Adobe Heartbeat framework,
 * based on analytics events coming from player SDK.
 */
class MediaHeartbeat(
    private val analytics: PlaybackAnalyticsProvider,
    private val tracker: MediaTracker?,
    private val resumed: Boolean
) : HeartbeatTracker {
    /**
     * This stays null until trackSessionStart runs, so default-argument events sent earlier carry no
     * media object.
     */
    private var mediaObject: Map<String, Any>? = null
    private var languageSet = false

    /**
     * Translates a [AdBreakData] to an [AdBreakObject] for AA media
     */
    private fun AdBreak.toAdBreakObject(): Map<String, Any> = analytics.createAdvertBreakData(this).run {
        // run makes the provider's break data the receiver, so name, position and startTime here
        // are its properties, not AdBreak's.
        Media.createAdBreakObject(
            name,
            position.toInt(),
            startTime.toInt()
        )
    }

    /**
     * Translates an [AdData] to an [AdObject] for AA media
     */
    private fun Ad.toAdObject(): Map<String, Any> = analytics.createAdvertData(this).run {
        // The provider's advert data is the receiver here, so name, identifier, position and
        // length come from it; position and length are narrowed with toInt.
        Media.createAdObject(name, identifier, position.toInt(), length.toInt())
    }

    /**
     * Translates a chapter data to a ChapterObject for AA media
     */
    private fun PlaybackAnalyticsProvider.ChapterData.toChapterObject(): HashMap<String, Any> = Media.createChapterObject(
        name,
        position,
        length.toInt(),
        startTime.toInt()
    )

    /**
     * Clients should call `MediaTracker::trackEvent()` to provide information about
     * media content they are tracking. Since there are several distinct events that clients
     * might need to notify of, they will be grouped by [Event] type.
     * For example, use the [Event.BufferStart] and [Event.BufferComplete] types
     * for grouping reports about media buffering on the client.
     */
    private fun trackEvent(
        event: Media.Event,
        mediaObject: Map<String, Any>? = this.mediaObject,
        metadata: Map<String, String>? = null
    ) {
        // The ?. call drops the event when no tracker exists; the caller has already evaluated the
        // arguments.
        tracker?.trackEvent(event, mediaObject, metadata)
    }

    /**
     * Errors pass only the id to trackError, with no media object or metadata.
     */
    override fun onError(errorId: String) {
        tracker?.trackError(errorId)
    }

    override fun onPlayheadUpdate(time: Long) {
        trackEvent(Media.Event.SeekStart)
    }

    override fun trackSeekStart(positionInMs: Long) {
        trackEvent(Media.Event.SeekStart)
    }

    override fun trackSeekComplete(positionInMs: Long) {
        trackEvent(Media.Event.SeekComplete)
    }

    /**
     * Per-ad events pair the ad object with ad-specific metadata, while break-level events call
     * the no-argument dictionary builder instead.
     */
    override fun onSkip(advertData: Ad, advertBreakData: AdBreak) {
        trackEvent(Media.Event.AdSkip, advertData.toAdObject(), analytics.buildAdvertMediaInformationDictionary(advertData))
    }

    override fun onAdvertEnd(advertData: Ad, advertBreakData: AdBreak) {
        trackEvent(Media.Event.AdSkip, advertData.toAdObject(), analytics.buildAdvertMediaInformationDictionary(advertData))
    }

    /**
     * Chapter events send the chapter object with no metadata.
     */
    override fun onChapterStart(chapterData: PlaybackAnalyticsProvider.ChapterData) {
        trackEvent(Media.Event.ChapterStart, chapterData.toChapterObject())
    }

    override fun onAdvertStart(advertData: Ad, advertBreakData: AdBreak) {
        trackEvent(Media.Event.AdStart, advertData.toAdObject(), analytics.buildAdvertMediaInformationDictionary(advertData))
    }

    override fun onAdBreakEnd(advertBreakData: AdBreak) {
        trackEvent(Media.Event.AdBreakComplete, advertBreakData.toAdBreakObject(), analytics.buildAdvertMediaInformationDictionary())
    }

    override fun onChapterSkip(chapterData: PlaybackAnalyticsProvider.ChapterData) {
        trackEvent(Media.Event.ChapterSkip, chapterData.toChapterObject())
    }

    /**
     * State events bypass trackEvent, so they never carry the stored session media object; the
     * state object is built from the name alone and the caller's data is passed as metadata.
     */
    override fun trackStateChange(stateName: String, start: Boolean, data: Map<String, String>?) {
        val state: HashMap<String, Any> = Media.createStateObject(stateName)
        if (start) {
            tracker?.trackEvent(Media.Event.StateStart, state, data)
        } else {
            tracker?.trackEvent(Media.Event.StateEnd, state, data)
        }
    }

    override fun onSeek(time: Long) {
        trackEvent(Media.Event.SeekComplete)
    }

    override fun trackSessionEnd() {
        tracker?.trackSessionEnd()
    }

    override fun trackBufferStart() {
        trackEvent(Media.Event.BufferStart)
    }

    override fun trackBufferEnd() {
        trackEvent(Media.Event.BufferComplete)
    }

    /**
     * Every value is narrowed with toInt, so fps 29.97 becomes 29 and startupTime 1.8 becomes 1; a
     * bitrate Long above Int.MAX_VALUE keeps only its low 32 bits.
     */
    override fun trackQuality(bitrate: Long, startupTime: Double, fps: Double, droppedFrames: Long) {
        tracker?.updateQoEObject(
            Media.createQoEObject(
                bitrate.toInt(),
                startupTime.toInt(),
                fps.toInt(),
                droppedFrames.toInt()
            )
        )
    }

    /**
     * Break start and break complete send the same shape: the break object plus break-level
     * metadata.
     */
    override fun onAdBreakStart(advertBreakData: AdBreak) {
        trackEvent(Media.Event.AdBreakStart, advertBreakData.toAdBreakObject(), analytics.buildAdvertMediaInformationDictionary())
    }

    override fun onAdvertComplete(advertData: Ad, advertBreakData: AdBreak) {
        trackEvent(Media.Event.AdComplete, advertData.toAdObject(), analytics.buildAdvertMediaInformationDictionary(advertData))
    }

    override fun trackComplete() {
        tracker?.trackComplete()
    }

    /**
     * The Double position is truncated toward zero, so 12.9 is reported as 12.
     */
    override fun updatePlayheadPosition(currentPosition: Double) {
        tracker?.updateCurrentPlayhead(currentPosition.toInt())
    }

    override fun trackSessionStart() {
        // An empty or whitespace-only name falls back to assetId, so a name of " " reports the
        // asset id as the name.
        val assetName = analytics.assetName.let {
            if (it.isBlank()) analytics.assetId else it
        }

        // The !! makes this method throw NullPointerException if createMediaObject returns null,
        // before anything is sent.
        val mediaInfo = Media.createMediaObject(
            assetName,
            analytics.assetId,
            analytics.bufferDuration.toInt(),
            analytics.contentType.value,
            Media.MediaType.Video
        )!!.apply {
            // The resumePlay flag passed by the factory is sent in the media object under this
            // key.
            this["media.resumed"] = resumed
        }
        val metadata = analytics.buildMediaInformationDictionary()

        tracker?.updateCurrentPlayhead(
            analytics.defaultTrackIndex
        )

        // Send metadata about the stream / asset
        tracker?.trackSessionStart(mediaInfo, metadata)
        // The object is stored only after the session start call, and it is stored even when the
        // tracker is null.
        mediaObject = mediaInfo
    }

    override fun setLanguage(language: String) {
        analytics.assetId = language
        languageSet = true
    }

    override fun onChapterComplete(chapterData: PlaybackAnalyticsProvider.ChapterData) {
        trackEvent(Media.Event.ChapterComplete, chapterData.toChapterObject())
    }

    override fun trackPause() {
        tracker?.trackPause()
    }

    override fun trackPlay() {
        tracker?.trackPlay()
    }
}
