package com.sky.core.player.sdk.addon.adobe

import ads.model3.Ad
import ads.model3.AdBreak
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.Media.Event
import com.adobe.marketing.mobile.Media.MediaType
import com.adobe.marketing.mobile.MediaTracker
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider.ChapterData

/**
 * AdobeHeartbeatTracker - Manages Adobe heartbeat tracking for analytics
 *
 * This class handles the core analytics tracking logic, converting player events
 * into Adobe Media Analytics format and integrating with the Adobe MediaTracker SDK.
 *
 * Key Responsibilities:
 * - Tracking lifecycle management (start, update, complete)
 * - Converting player events to Adobe Media Analytics format
 * - Managing session metadata and contextual information
 * - Handling ad breaks and chapter information
 * - Quality of Experience (QoE) tracking
 */
class AdobeHeartbeatTracker internal constructor(
    private val analyticsProvider: PlaybackAnalyticsProvider,
    private val mediaTracker: MediaTracker?,
    private val resumed: Boolean,
) : HeartbeatTracker {

    /**
     * Read once at construction, so later changes inside the provider are not seen by ad break
     * events that send this map.
     */
    private var baseMetadata: Map<String, String> = analyticsProvider.buildMediaInformationDictionary()
    /**
     * Stays null until trackSessionStart runs, so events that use the default media object before
     * then pass null.
     */
    private var lastSessionMetadata: Map<String, Any>? = null
    /**
     * Set by setLanguage and cleared by the next onChapterStart, so the extra metadata is attached
     * to only one chapter start.
     */
    private var languageSet = false

    /**
     * Creates a Media.createAdBreakObject() instance from the provided advertBreakData
     *
     * The AdBreak object defines the name, the position of the Break in the Content stream and the expected start time
     * of the ad break.
     */
    private fun buildAdBreakObject(advertBreakData: AdBreak): Map<String, Any> {
        // Shadows the parameter; the provider turns the player AdBreak into the name, position and
        // start time sent here.
        val advertBreakData = analyticsProvider.createAdvertBreakData(advertBreakData)
        return Media.createAdBreakObject(
            advertBreakData.name,
            advertBreakData.position.toLong(),
            advertBreakData.startTime
        )
    }

    /**
     * Creates a Media.createAdObject() instance from the provided advertData
     *
     * The AdObject defines the ad name, id, its position in the ad break stream and length of the ad.
     */
    private fun buildAdObject(advertData: Ad): Map<String, Any> {
        // Shadows the parameter; the provider turns the player Ad into the name, id, position and
        // length sent here.
        val advertData = analyticsProvider.createAdvertData(advertData)
        return Media.createAdObject(
            advertData.name,
            advertData.identifier,
            advertData.position.toLong(),
            advertData.length
        )
    }

    /**
     * Creates a Media.createChapterObject() instance from the provided chapterData
     *
     * The ChapterObject defines the name, the position of the Chapter in the Content stream, the length of the
     * chapter and its start time.
     */
    private fun buildChapterObject(chapterData: ChapterData): HashMap<String, Any> {
        return Media.createChapterObject(
            chapterData.name,
            chapterData.position,
            chapterData.length,
            chapterData.startTime
        )
    }

    /**
     * Tracks player events to the Adobe MediaTracker for Ad Break and Ad Analytics.
     *
     * MediaTracker.trackEvent()
     * Object types used for tracking events:
     *  - Media object: Reserved for Content related information.
     *  - AdBreak object: Reserved for ad break information.
     *  - Ad object: Reserved for ad information.
     *  - Chapter object: Reserved for chapter information.
     */
    private fun sendEvent(
        event: Event,
        mediaObject: Map<String, Any>? = lastSessionMetadata,
        metadata: Map<String, String>? = null,
    ) {
        // When mediaTracker is null, this and every other tracker call does nothing.
        mediaTracker?.trackEvent(event, mediaObject, metadata)
    }

    /**
     * MediaTracker.trackError()
     */
    override fun onError(errorId: String) {
        mediaTracker?.trackError(errorId)
    }

    /**
     * MediaTracker.trackEvent(Event.SeekStart)
     */
    override fun onPlayheadUpdate(time: Long) {
        sendEvent(Event.SeekStart)
    }

    /**
     * MediaTracker.trackEvent(Event.SeekStart)
     */
    override fun trackSeekStart(positionInMs: Long) {
        sendEvent(Event.SeekStart)
    }

    /**
     * MediaTracker.trackEvent(Event.SeekComplete)
     */
    override fun trackSeekComplete(positionInMs: Long) {
        sendEvent(Event.SeekComplete)
    }

    /**
     * MediaTracker.trackEvent(Event.AdSkip)
     */
    override fun onSkip(advertData: Ad, advertBreakData: AdBreak) {
        sendEvent(
            Event.AdSkip,
            buildAdObject(advertData),
            analyticsProvider.buildAdvertMediaInformationDictionary(advertData)
        )
    }

    /**
     * MediaTracker.trackEvent(Event.AdSkip)
     */
    override fun onAdvertEnd(advertData: Ad, advertBreakData: AdBreak) {
        sendEvent(
            Event.AdSkip,
            buildAdObject(advertData),
            analyticsProvider.buildAdvertMediaInformationDictionary(advertData)
        )
    }

    /**
     * MediaTracker.trackEvent(Event.ChapterStart)
     */
    override fun onChapterStart(chapterData: ChapterData) {
        // The metadata map is only sent when setLanguage was called since the last chapter start;
        // otherwise null is passed.
        val metadata =
            if (languageSet) mapOf(AdobeVideoMetadataKey.VideoLanguage.key to analyticsProvider.customerId) else null
        sendEvent(
            event = Event.ChapterStart,
            mediaObject = buildChapterObject(chapterData),
            metadata = metadata
        )

        // Cleared after every chapter start, whether or not metadata was sent.
        languageSet = false
    }

    /**
     * MediaTracker.trackEvent(Event.AdStart)
     */
    override fun onAdvertStart(advertData: Ad, advertBreakData: AdBreak) {
        sendEvent(
            Event.AdStart,
            buildAdObject(advertData),
            analyticsProvider.buildAdvertMediaInformationDictionary(advertData),
        )
    }

    /**
     * MediaTracker.trackEvent(Event.AdBreakComplete)
     */
    override fun onAdBreakEnd(advertBreakData: AdBreak) {
        sendEvent(
            Event.AdBreakComplete,
            buildAdBreakObject(advertBreakData),
            baseMetadata
        )
    }

    /**
     * MediaTracker.trackEvent(Event.ChapterSkip)
     */
    override fun onChapterSkip(chapterData: ChapterData) {
        sendEvent(
            Event.ChapterSkip, buildChapterObject(chapterData)
        )
    }

    /**
     * Do Nothing
     */
    override fun trackStateChange(stateName: String, start: Boolean, data: Map<String, String>?) {
    }

    /**
     * MediaTracker.trackEvent(Event.SeekComplete)
     */
    override fun onSeek(time: Long) {
        sendEvent(Event.SeekComplete)
    }

    /**
     * MediaTracker.trackSessionEnd()
     */
    override fun trackSessionEnd() {
        mediaTracker?.trackSessionEnd()
    }

    /**
     * MediaTracker.trackEvent(Event.BufferStart)
     */
    override fun trackBufferStart() {
        sendEvent(Event.BufferStart)
    }

    /**
     * MediaTracker.trackEvent(Event.BufferComplete)
     */
    override fun trackBufferEnd() {
        sendEvent(Event.BufferComplete)
    }

    /**
     * MediaTracker.updateQoEObject()
     *
     * Quality of experience (QoE) object:
     *  - qoeObject must be created with the Media.createQoEObject API.
     */
    override fun trackQuality(
        bitrate: Long,
        startupTime: Double,
        fps: Double,
        droppedFrames: Long
    ) {
        // A new QoE object is built on every call, so each update replaces all four values
        // together.
        mediaTracker?.updateQoEObject(
            Media.createQoEObject(
                bitrate,
                startupTime,
                fps,
                droppedFrames
            )
        )
    }

    /**
     * MediaTracker.trackEvent(Event.AdBreakStart)
     */
    override fun onAdBreakStart(advertBreakData: AdBreak) {
        sendEvent(
            Event.AdBreakStart,
            buildAdBreakObject(advertBreakData),
            baseMetadata
        )
    }

    /**
     * MediaTracker.trackEvent(Event.AdComplete)
     */
    override fun onAdvertComplete(advertData: Ad, advertBreakData: AdBreak) {
        sendEvent(Event.AdComplete, buildAdObject(advertData),analyticsProvider.buildAdvertMediaInformationDictionary(advertData))
    }

    /**
     * MediaTracker.trackComplete()
     */
    override fun trackComplete() {
        mediaTracker?.trackComplete()
    }

    /**
     * MediaTracker.updateCurrentPlayhead
     */
    override fun updatePlayheadPosition(currentPosition: Double) {
        mediaTracker?.updateCurrentPlayhead(currentPosition)
    }

    /**
     * MediaTracker.trackSessionStart
     *
     * The media object is flagged with "media.resumed" and kept as the default media object for later events.
     */
    override fun trackSessionStart() {
        // Falls back to assetId when assetName is blank, so a blank name such as "  " is reported
        // as the asset id.
        val sessionMetadata = Media.createMediaObject(
            if (analyticsProvider.assetName.isNotBlank()) analyticsProvider.assetName else analyticsProvider.assetId,
            analyticsProvider.assetId,
            analyticsProvider.bufferDuration,
            analyticsProvider.contentType.value,
            MediaType.Video
        ).apply {
            // The same resumed flag, fixed at construction, goes on every session this tracker
            // starts.
            put("media.resumed", resumed)
        }

        // Context data is read from the provider at session start, not at construction.
        val contextData = analyticsProvider.buildMediaInformationDictionary()

        mediaTracker?.trackSessionStart(sessionMetadata, contextData)

        // Stored only after trackSessionStart, so later events that use the default reuse this
        // media object.
        lastSessionMetadata = sessionMetadata
    }

    override fun setLanguage(language: String) {
        // The language is kept on the provider; the flag below marks it for the next chapter
        // start.
        analyticsProvider.customerId = language
        languageSet = true
    }

    /**
     * MediaTracker.trackEvent(Event.ChapterComplete)
     */
    override fun onChapterComplete(chapterData: ChapterData) {
        sendEvent(
            Event.ChapterComplete, buildChapterObject(chapterData)
        )
    }

    /**
     * MediaTracker.trackPause()
     */
    override fun trackPause() {
        mediaTracker?.trackPause()
    }

    /**
     * MediaTracker.trackPlay()
     */
    override fun trackPlay() {
        mediaTracker?.trackPlay()
    }

}
