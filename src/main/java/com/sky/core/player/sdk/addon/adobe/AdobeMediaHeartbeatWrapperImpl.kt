/*
 * Translates player analytics callbacks into calls on an Adobe MediaTracker, turning chapter,
 * advert, advert-break and quality data into the flat string-keyed maps the tracker accepts. Data
 * flows from the player through the track methods, which ask the analytics provider for names,
 * positions and metadata, build a map through a create helper, and hand it to trackEvent or
 * straight to the tracker. The session map built by trackSessionStart is stored and reused as the
 * default media object for buffering and seeking events, so a session should be started before
 * those are sent. A pending audio-language flag carries a language change forward to the next
 * chapter start, and every tracker call is skipped while the tracker is null.
 */
package com.sky.core.player.sdk.addon.adobe

import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MediaTracker
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.media.internal.AdBreakInfo
import com.adobe.marketing.mobile.media.internal.AdInfo
import com.adobe.marketing.mobile.media.internal.ChapterInfo
import com.adobe.marketing.mobile.media.internal.MediaExtension
import com.adobe.marketing.mobile.media.internal.MediaInfo
import com.adobe.marketing.mobile.media.internal.MediaType
import com.adobe.marketing.mobile.media.internal.QoEInfo
import com.adobe.marketing.mobile.services.Log
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

/**
 * Holds the tracker and the resumed flag for one playback; the resumed flag replaces whatever
 * MediaInfo reports for media.resumed in the session map.
 */
class AdobeMediaHeartbeatWrapperImpl(
    val analyticsProvider: AdobeMediaHeartbeatAnalyticsProvider,
    private val adobeMediaHeartbeat: MediaTracker?,
    private val resumed: Boolean
) : AdobeMediaHeartbeatWrapper {
    /**
     * Session media object produced by trackSessionStart; it is null until then and serves as the
     * default mediaObject argument of trackEvent.
     */
    private var mediaObject: Map<String, Any?>? = null
    /**
     * Built once at construction from the provider's no-argument builder and shared by advert
     * break start and end, rather than rebuilt for each break.
     */
    private var advertMetadataDictionary: Map<String, String>? =
        analyticsProvider.buildAdvertMediaInformationDictionary()

    override fun trackAdvertBreakEnded(advertBreakData: AdBreakData) {
        trackEvent(
            event = Media.Event.AdBreakComplete,
            mediaObject = createAdvertBreakMediaObject(advertBreakData),
            metadata = advertMetadataDictionary
        )
    }

    override fun trackAdvertBreakStart(advertBreakData: AdBreakData) {
        trackEvent(
            event = Media.Event.AdBreakStart,
            mediaObject = createAdvertBreakMediaObject(advertBreakData),
            metadata = advertMetadataDictionary
        )
    }

    /**
     * Individual advert events build fresh metadata from the AdData on every call, unlike break
     * events, which share advertMetadataDictionary.
     */
    override fun trackAdvertEnded(advertData: AdData, advertBreakData: AdBreakData) {
        trackEvent(
            event = Media.Event.AdComplete,
            mediaObject = createAdvertMediaObject(advertData),
            metadata = analyticsProvider.buildAdvertMediaInformationDictionary(advertData)
        )
    }

    override fun trackAdvertSkip(advertData: AdData, advertBreakData: AdBreakData) {
        trackEvent(
            event = Media.Event.AdSkip,
            mediaObject = createAdvertMediaObject(advertData),
            metadata = analyticsProvider.buildAdvertMediaInformationDictionary(advertData)
        )
    }

    override fun trackAdvertStart(advertData: AdData, advertBreakData: AdBreakData) {
        trackEvent(
            event = Media.Event.AdStart,
            mediaObject = createAdvertMediaObject(advertData),
            metadata = analyticsProvider.buildAdvertMediaInformationDictionary(advertData)
        )
    }

    /**
     * Only records the language on the provider and raises languageChanged; nothing reaches the
     * tracker until the next trackChapterStart.
     */
    override fun trackAudioLanguage(language: String) {
        analyticsProvider.assetOriginalLanguage = language
        languageChanged = true
    }

    /**
     * Set by trackAudioLanguage and cleared by trackChapterStart, so a given language change is
     * attached to one chapter start at most.
     */
    private var languageChanged = false

    /**
     * Sends quality-of-experience figures straight to the tracker rather than through trackEvent;
     * if QoEInfo creation fails, an empty map is sent instead.
     */
    override fun trackBitrate(bitrate: Long, startupTime: Double, fps: Double, droppedFrames: Long) {
        adobeMediaHeartbeat?.updateQoEObject(createQoEInfo(bitrate, startupTime, fps, droppedFrames))
    }

    override fun trackChapterEnded(chapterData: AdobeMediaHeartbeatAnalyticsProvider.ChapterData) {
        trackEvent(event = Media.Event.ChapterComplete, mediaObject = createChapterMediaObject(chapterData))
    }

    override fun trackChapterSkipped(chapterData: AdobeMediaHeartbeatAnalyticsProvider.ChapterData) {
        trackEvent(event = Media.Event.ChapterSkip, mediaObject = createChapterMediaObject(chapterData))
    }

    /**
     * Example: after trackAudioLanguage("fr"), the next chapter start sends metadata that maps the
     * video-language key to "fr"; a later chapter start with no new language call sends null
     * metadata.
     */
    override fun trackChapterStart(chapterData: AdobeMediaHeartbeatAnalyticsProvider.ChapterData) {
        val languageMetadata = if (languageChanged) mapOf(
            AdobeMediaMetadataKey.VideoInfo.VideoLanguage.key to analyticsProvider.assetOriginalLanguage
        ) else null

        trackEvent(
            event = Media.Event.ChapterStart,
            mediaObject = createChapterMediaObject(chapterData),
            metadata = languageMetadata
        )
        // Cleared after the event so each language change is reported only once.
        languageChanged = false
    }

    override fun trackCurrentPosition(currentPositions: Double) {
        adobeMediaHeartbeat?.updateCurrentPlayhead(currentPositions)
    }

    /**
     * Buffering and seeking events pass no media object, so trackEvent falls back to the session
     * map stored by trackSessionStart, which is null if no session was started.
     */
    override fun trackDidFinishedBuffering() {
        trackEvent(event = Media.Event.BufferComplete)
    }

    override fun trackDidFinishedSeeking(time: Long) {
        trackEvent(event = Media.Event.SeekComplete)
    }

    override fun trackDidStartBuffering() {
        trackEvent(event = Media.Event.BufferStart)
    }

    override fun trackDidStartSeeking(time: Long) {
        trackEvent(event = Media.Event.SeekStart)
    }

    /**
     * Completion, pause, play, error and session end go straight to the tracker's dedicated
     * methods, with no media object or metadata.
     */
    override fun trackMediaWasViewedToCompletion() {
        adobeMediaHeartbeat?.trackComplete()
    }

    override fun trackPause() {
        adobeMediaHeartbeat?.trackPause()
    }

    override fun trackPlay() {
        adobeMediaHeartbeat?.trackPlay()
    }

    override fun trackPlaybackError(errorId: String) {
        adobeMediaHeartbeat?.trackError(errorId)
    }

    override fun trackSessionDidEnd() {
        adobeMediaHeartbeat?.trackSessionEnd()
    }

    /**
     * Builds the session map, starts the tracker session and keeps the map as the default media
     * object; calling it again replaces the stored map and calls the tracker's trackSessionStart
     * once more.
     */
    override fun trackSessionStart() {
        mediaObject = createTracker()
    }

    /**
     * Builds the session map from the provider's asset details and always overwrites media.resumed
     * with the constructor flag. It then starts the tracker session with that map plus the
     * provider's media information dictionary.
     */
    private fun createTracker(): HashMap<String, Any?> {
        val mediaInfo = analyticsProvider.let {
            MediaInfo.create(
                it.assetIdentifier,
                it.assetName,
                it.assetType.value,
                MediaType.Video,
                it.assetDurationInSeconds,
                false,
                250L,
                false
            )
        }

        // If MediaInfo.create yields null, the error is logged and an empty map is used, yet
        // media.resumed is still set and the session still starts, so the map then holds only that
        // key.
        return (mediaInfo?.let { info ->
            hashMapOf<String, Any?>().apply {
                this["media.id"] = info.id
                this["media.name"] = info.name
                this["media.streamtype"] = info.streamType
                // Any media type other than Video is written as audio.
                this["media.type"] = if (info.mediaType == MediaType.Video) "video" else "audio"
                this["media.length"] = info.length
                // Overwritten below by the constructor's resumed flag.
                this["media.resumed"] = info.resumed
                this["media.prerollwaitingtime"] = info.prerollWaitTime
            }
        } ?: run {
            Log.error("Media", "MediaObject", "createTracker - Error creating media object")
            hashMapOf()
        }).apply {
            set("media.resumed", resumed)
        }.also { trackingInfo: HashMap<String, Any?> ->
            val mediaInformation = analyticsProvider.buildMediaInformationDictionary()
            adobeMediaHeartbeat?.trackSessionStart(trackingInfo, mediaInformation)
        }
    }

    /**
     * Converts the break data through the provider into AdBreakInfo, with the position converted
     * to Long for the factory; a null AdBreakInfo is logged and becomes an empty map, which is
     * still sent with the event.
     */
    private fun createAdvertBreakMediaObject(advertBreakData: AdBreakData): Map<String, Any?> {
        return advertBreakData.let {
            val metadata = analyticsProvider.buildAdvertBreakDataProvider(it)
            AdBreakInfo.create(
                metadata.name,
                metadata.position.toLong(),
                metadata.startTime
            )
        }?.let { adBreakInfo ->
            hashMapOf<String, Any?>().apply {
                this["adbreak.name"] = adBreakInfo.name
                this["adbreak.position"] = adBreakInfo.position
                this["adbreak.starttime"] = adBreakInfo.startTime
            }
        } ?: run {
            Log.error("Media", "MediaObject", "createAdBreakInfo - Error creating adBreak object")
            hashMapOf()
        }
    }

    /**
     * Chapter fields pass to ChapterInfo.create unchanged; a null result is logged and replaced by
     * an empty map.
     */
    private fun createChapterMediaObject(chapterData: AdobeMediaHeartbeatAnalyticsProvider.ChapterData): HashMap<String, Any?> {
        return chapterData.let {
            ChapterInfo.create(
                it.name,
                it.position,
                it.startTime,
                it.length
            )
        }?.let { chapterInfo ->
            hashMapOf<String, Any?>().apply {
                this["chapter.name"] = chapterInfo.name
                this["chapter.position"] = chapterInfo.position
                this["chapter.starttime"] = chapterInfo.startTime
                this["chapter.length"] = chapterInfo.length
            }
        } ?: run {
            Log.error("Media", "MediaObject", "createChapterInfo - Error creating chapter object")
            hashMapOf()
        }
    }

    /**
     * Takes identifier, name, position (converted to Long) and length from the provider's advert
     * data; a null AdInfo is logged and yields an empty map.
     */
    private fun createAdvertMediaObject(advertData: AdData): Map<String, Any?> {
        return advertData.let {
            val metaData = analyticsProvider.buildAdvertDataProvider(it)
            AdInfo.create(
                metaData.identifier,
                metaData.name,
                metaData.position.toLong(),
                metaData.length
            )
        }?.let { adInfo ->
            hashMapOf<String, Any?>().apply {
                this["ad.id"] = adInfo.id
                this["ad.name"] = adInfo.name
                this["ad.position"] = adInfo.position
                this["ad.length"] = adInfo.length
            }
        } ?: run {
            Log.error("Media", "MediaObject", "createAdInfo - Error creating ad object")
            hashMapOf()
        }
    }

    /**
     * The factory takes droppedFrames before fps and startup time last, which differs from this
     * method's parameter order; keep the argument mapping aligned when editing.
     */
    private fun createQoEInfo(
        bitrate: Long,
        startUpTime: Double,
        fps: Double,
        droppedFrames: Long
    ): HashMap<String, Any?> {
        return QoEInfo.create(
            bitrate,
            droppedFrames,
            fps,
            startUpTime
        )?.let {
            hashMapOf<String, Any?>().apply {
                this["qoe.bitrate"] = it.bitrate
                this["qoe.droppedframes"] = it.droppedFrames
                this["qoe.fps"] = it.fps
                this["qoe.startuptime"] = it.startupTime
            }
        } ?: run {
            Log.error("Media", "MediaObject", "createQoEInfo - Error creating qoe object")
            hashMapOf()
        }
    }

    /**
     * Single funnel for event calls; the mediaObject default is evaluated at call time, so it
     * picks up whichever session map is currently stored.
     */
    private fun trackEvent(
        event: Media.Event,
        mediaObject: Map<String, Any?>? = this.mediaObject,
        metadata: Map<String, String>? = null,
    ) {
        adobeMediaHeartbeat?.trackEvent(
            event,
            mediaObject,
            metadata
        )
    }

    /**
     * Forwards the vararg array unchanged to dispatchInternal through the spread operator.
     */
    override fun dispatch(code: Int, vararg args: Any?): Any? {
        return dispatchInternal(code, *args)
    }

    /**
     * The code is reduced modulo DISPATCH_MODULUS before matching, so 5833 and 11943 both reach
     * trackSessionStart, and 6111 reduces to 1 and returns analyticsProvider. Kotlin's remainder
     * keeps the sign, so negative codes never match and return null. Argument counts are not
     * checked: too few args throw an index exception, and wrong types throw a cast exception.
     */
    @Suppress("UNCHECKED_CAST")
    private fun dispatchInternal(
        code: Int,
        vararg args: Any?
    ): Any? = when (code % DISPATCH_MODULUS) {
        5833 -> { trackSessionStart(); null }
        5831 -> { trackSessionDidEnd(); null }
        5829 -> { trackPlaybackError(errorId = args[0] as String); null }
        5827 -> { trackPause(); null }
        5828 -> { trackPlay(); null }
        5826 -> { trackMediaWasViewedToCompletion(); null }
        5815 -> { trackChapterEnded(chapterData = args[0] as AdobeMediaHeartbeatAnalyticsProvider.ChapterData); null }
        // Argument order is bitrate, startup time, fps, dropped frames, matching trackBitrate.
        5814 -> { trackBitrate(args[0] as Long, args[1] as Double, args[2] as Double, args[3] as Long); null }
        5813 -> { trackAudioLanguage(args[0] as String); null }
        5812 -> { trackAdvertStart(advertData = args[0] as AdData, advertBreakData = args[1] as AdBreakData); null }
        5810 -> { trackAdvertSkip(advertData = args[0] as AdData, advertBreakData = args[1] as AdBreakData); null }
        5809 -> { trackAdvertEnded(advertData = args[0] as AdData, advertBreakData = args[1] as AdBreakData); null }
        5808 -> { trackAdvertBreakStart(advertBreakData = args[0] as AdBreakData); null }
        5807 -> { trackAdvertBreakEnded(advertBreakData = args[0] as AdBreakData); null }
        5822 -> { trackDidStartBuffering(); null }
        5823 -> { trackDidStartSeeking(args[0] as Long); null }
        5820 -> { trackDidFinishedBuffering(); null }
        5821 -> { trackDidFinishedSeeking(args[0] as Long); null }
        5819 -> { trackCurrentPosition(args[0] as Double); null }
        5817 -> { trackChapterStart(chapterData = args[0] as AdobeMediaHeartbeatAnalyticsProvider.ChapterData); null }
        5816 -> { trackChapterSkipped(chapterData = args[0] as AdobeMediaHeartbeatAnalyticsProvider.ChapterData); null }
        // Generic event path: args must hold the event, a nullable media map and a nullable
        // metadata map, in that order. A null media map passed here is sent as null rather than
        // replaced by the session map.
        7 -> {
            trackEvent(
                event = args[0] as Media.Event,
                mediaObject = args[1] as Map<String, Any?>?,
                metadata = args[2] as Map<String, String>?,
            )
            null
        }
        // Codes 4, 5 and 6 return the built map instead of tracking it, and 1 returns the provider
        // itself; every unmatched remainder returns null.
        5 -> createAdvertMediaObject(advertData = args[0] as AdData)
        4 -> createAdvertBreakMediaObject(advertBreakData = args[0] as AdBreakData)
        6 -> createChapterMediaObject(chapterData = args[0] as AdobeMediaHeartbeatAnalyticsProvider.ChapterData)
        1 -> analyticsProvider
        else -> null
    }

    /**
     * Static routing separate from the instance dispatch, reduced by the same modulus.
     */
    companion object {
        // Routing codes are matched by their remainder modulo this value.
        private const val DISPATCH_MODULUS = 6110

        /**
         * Registers Adobe's media extension with MobileCore, passing no completion callback.
         */
        internal fun init() {
            MobileCore.registerExtension(MediaExtension::class.java, null)
        }

        /**
         * Only a remainder of 1 triggers init, so 1 and 6111 both register the extension; any
         * other code does nothing and returns null.
         */
        fun dispatch(
            code: Int,
            vararg args: Any?
        ): Any? = when (code % DISPATCH_MODULUS) {
            1 -> { init(); null }
            else -> null
        }
    }
}
