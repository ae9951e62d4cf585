package app.comscore

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdListener
import ads.model3.AdPositionType
import addon.ads.NoOpAddon
import analytics.comscore.BaseComScoreEvent
import analytics.comscore.ComScoreEvent
import analytics.comscore.DefaultComScoreProperties as ComScoreSessionEvent
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.player.errors.PlayerError
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.common.ovp.PlaybackType
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import playback2.VerificationType

/**
 * Base implementation for comScore addons (eg: [ComScoreSessionAddon]).
 */
internal abstract class BaseComScoreAddon(protected val wrapper: StreamingTracker) :
    NoOpAddon(), AdListener {
    private var playoutResponse: PlayoutResponse? = null

    protected var streamingMetadata: ComScoreEvent? = null
        private set
    protected var contentType: ContentType? = null
    private var bookmarkTimeMs = 0L
    private var sessionMetadata: Map<String, Any>? = null
    private var metadataUpdatePending = true

    protected abstract val eventFactory: BaseComScoreEvent

    /**
     * Starts the comScore session with the custom properties of the session metadata.
     */
    private fun flushSessionMetadata() {
        // The session is started with whatever custom properties were found, even when none were
        // present.
        ComScoreSessionEvent.Builder(sessionMetadata)
            .build().also { event ->
                wrapper.startSession(event)
            }
    }

    /**
     * Check if the [bookmarkTime] is clear of ads in the given [adBreaks].
     */
    private fun isBookmarkClearOfAds(adBreaks: List<AdBreak>, bookmarkTime: Long): Boolean =
        adBreaks.none { it.startTime == bookmarkTime && it.ads.isNotEmpty() }

    /**
     * Returns the ad identifier for a given ad: the creative id of its [Ad.huluCcr] if present,
     * otherwise [Ad.creativeId].
     */
    protected open fun getAdIdentifier(adData: Ad): String? {
        return adData.huluCCR?.creativeId ?: adData.creativeId
    }

    protected fun sendStreamingMetadataOnce() {
        if (metadataUpdatePending) {
            // Sends nothing while metadata or content type is still null, yet the flag is cleared
            // anyway.
            notifyStreamingMetadata(streamingMetadata, contentType)
            metadataUpdatePending = false
        }
    }

    /**
     * Sets the content metadata when both the metadata and the content type are known.
     */
    protected fun notifyStreamingMetadata(
        streamingMetadata: ComScoreEvent?,
        mainContentType: ContentType?,
    ) {
        if (streamingMetadata != null && mainContentType != null) {
            wrapper.setContentMetadata(streamingMetadata, mainContentType)
        }
    }

    /**
     * Determines whether addon should handle the session by checking if the playback type is supported.
     * If the [PlaybackType] is [PlaybackType.Download] or [PlaybackType.Preview] then the session is not handled.
     *
     * **Side Effects:**
     * - Extracts and sets custom properties from the session metadata for analytics purposes.
     * - Starts the session with these custom properties.
     * - sets up event factory properties like custom params, account segments, feed type, advertising enabled and station.
     */
    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Boolean {
        when (sessionItem.playbackType) {
            PlaybackType.Download,
            PlaybackType.Preview,
                -> return false

            else -> {
                // The unchecked cast yields null when the comScore properties are absent and fails
                // if they hold another map type.
                this.sessionMetadata =
                    sessionMetadata.analyticsCustomProperties[AddonName.Comscore] as Map<String, Any>?
                flushSessionMetadata()
                eventFactory.apply {
                    customProperties = this@BaseComScoreAddon.sessionMetadata
                    // Segments are joined with "|"; null when there is no user metadata or segment
                    // list.
                    accountSegments = userMetadata?.accountSegment?.joinToString("|")
                    feedType = userMetadata?.callSign
                    advertisingEnabled = sessionOptions?.hasAdvertisingStrategy
                    station = userMetadata?.callSign
                }
                return true
            }
        }
    }

    override fun name() = AddonName.Comscore.instanceName

    override fun nativePlayerDidSeek(positionInMs: Long) {}

    override fun nativePlayerWillPause() {
        wrapper.trackPause()
    }

    /**
     * Sends the streaming metadata if it is still pending, then signals comScore that playback
     * has started or resumed.
     */
    override fun nativePlayerWillPlay() {
        sendStreamingMetadataOnce()
        wrapper.trackPlay()
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        wrapper.notifySeekStart()
    }

    /**
     * The streaming metadata is only sent on play when no ad break with ads starts at the
     * bookmark.
     */
    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
        // When an ad break with ads starts at the bookmark, the ad plays first and onAdBreakEnded
        // sends the metadata instead of the first play.
        metadataUpdatePending = isBookmarkClearOfAds(adBreaks, bookmarkTimeMs)
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        // No main content follows a post-roll.
        if (adBreak.positionWithinStream?.type == AdPositionType.PostRoll) return
        notifyStreamingMetadata(streamingMetadata, contentType)
        wrapper.trackPlay()
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
        wrapper.notifyEnd()
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
        // For on-demand content an ad without a known position within its break is not reported at
        // all.
        val adBreakType = when (contentType) {
            ContentType.Live -> AdBreakType.Live
            ContentType.LongFormOnDemand, ContentType.ShortFormOnDemand -> {
                when (adData.positionWithinAdBreak?.type) {
                    AdPositionType.PreRoll -> AdBreakType.LinearOnDemandPreRoll
                    AdPositionType.MidRoll -> AdBreakType.LinearOnDemandMidRoll
                    AdPositionType.PostRoll -> AdBreakType.LinearOnDemandPostRoll
                    else -> return
                }
            }
            else -> AdBreakType.Other
        }
        val adEvent = ComScoreEvent.Builder(sessionMetadata)
            .setAssetLength(adData.duration)
            .setAdTagUrl(adData.adTagUrl)
            .setAdServerCampaign(adData.huluCCR?.campaignId)
            .setAdCreativeId(getAdIdentifier(adData))
            .setAdPlacementId(adData.huluCCR?.placementId)
            .buildAdEvent()
        // Ad metadata must be set before notifyPlay so the play is attributed to the ad.
        wrapper.setAdMetadata(adEvent, adBreakType)
        wrapper.notifyPlay()
    }

    /**
     * The SSAI session is no longer running, reset the metadata update flag so the metadata is
     * sent again on the next play.
     */
    override fun onSSAISessionReleased() {
        // The next play then resends metadata, since comScore treats the new SSAI session as fresh
        // content.
        metadataUpdatePending = true
    }

    /**
     * Notify comScore about the end of playback.
     */
    override fun onSessionEndAfterContentFinished() {
        wrapper.notifyEnd()
    }

    /**
     * Notify comScore about the end of playback.
     */
    override fun onSessionErrored() {
        wrapper.notifyEnd()
    }

    /**
     * Notify comScore about the end of playback.
     */
    override fun onSessionKilled() {
        wrapper.notifyEnd()
    }

    /**
     * Builds the streaming metadata and the content type from the playout and updates the
     * content metadata in comScore.
     */
    override fun onPlayoutReceived(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
    ) {
        streamingMetadata = when (assetMetadata) {
            is VodMetadata -> eventFactory.createVodEvent(assetMetadata, playoutResponse)
            is ProgrammeMetadata -> eventFactory.createLiveEvent(assetMetadata, playoutResponse)
            null -> null
        }
        this.playoutResponse = playoutResponse

        // Exhaustive over PlaybackType, so a new playback type forces a choice here at compile
        // time.
        contentType = when (playoutResponse.playbackType) {
            PlaybackType.Download -> ContentType.Other
            PlaybackType.Preview,
            PlaybackType.Clip,
            PlaybackType.VerticalClip,
                -> ContentType.ShortFormOnDemand

            PlaybackType.SingleLiveEvent,
            PlaybackType.Linear,
                -> ContentType.Live

            PlaybackType.FullEventReplay,
            PlaybackType.VOD,
                -> ContentType.LongFormOnDemand
        }

        // Save the bookmark time to check it against the ad breaks later.
        bookmarkTimeMs = playoutResponse.bookmark?.let {
            it.positionMS.toDuration(DurationUnit.MILLISECONDS).inWholeMilliseconds
        } ?: 0L

        // updateContentMetadata is used here rather than setContentMetadata; the first play sends
        // setContentMetadata later.
        streamingMetadata?.let { streamingMetadata ->
            contentType?.let { contentType -> wrapper.updateContentMetadata(streamingMetadata, contentType) }
        }
    }

    /**
     * This is called when a Playout is retried.
     */
    override fun sessionDidRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType,
    ) {
        wrapper.trackPlay()
    }

    override fun sessionWillRetry(error: PlayerError) {
        wrapper.trackPause()
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {
        // Without a stored playout the metadata becomes null and nothing is sent until a playout
        // arrives.
        streamingMetadata = when (assetMetadata) {
            is VodMetadata -> playoutResponse?.let { eventFactory.createVodEvent(assetMetadata, it) }
            is ProgrammeMetadata -> playoutResponse?.let {
                eventFactory.createLiveEvent(assetMetadata, it)
            }

            null -> null
        }
        // Ends the current item so comScore treats the new metadata as new content, then resumes
        // tracking.
        wrapper.notifyEnd()
        notifyStreamingMetadata(streamingMetadata, contentType)
        wrapper.trackPlay()
    }

    companion object
}
