/*
 * Models the video platform's playout answer as a sealed hierarchy. Each subclass supplies the
 * abstract stream, protection, asset and tracking properties, while the optional extras default to
 * null. playoutId and metadataToken are read-only aliases of streamingTicketId and
 * dcmMetadataToken. The companion's create builds a response from a plain list of stream URLs and
 * picks the subclass from the playback type. It uses the first URL as the session stream and the
 * rest as extra endpoints.
 */
package app.playout

import app.ads.playout.TalviRia
import app.player3.DrmType
import com.sky.core.player.sdk.common.ovp.PlaybackType
import streaming2.VariantResolution

/**
 * OVP playout response data model.
 */
sealed class PlayoutResponse {
    abstract val playbackType: PlaybackType
    /**
     * This is declared var so a response's session can be replaced after construction;
     * DownloadResponse also overrides it as var.
     */
    abstract var session: SsaiSession
    /**
     * This is nullable here, but DownloadResponse narrows it to non-null, and create passes no
     * protection to PreviewPlayoutResponse.
     */
    abstract val protection: Protection?

    /** Video content */
    abstract val asset: Asset?

    /** Instructions on where to insert ads into the stream */
    abstract val adInstructions: AdInstructions?
    /** Extra information specific for analytics & metrics */
    abstract val thirdPartyData: ThirdPartyData?

    /* Content ID, not always sent */
    abstract val contentId: String?

    /* Service key, not always sent */
    abstract val serviceKey: String?

    /* Playback resume position, not always sent */
    abstract val bookmark: Bookmark2?

    abstract val containsMandatoryPinEvents: Boolean

    abstract val variantResolution: VariantResolution
    abstract val videoFormat: VideoFormat2
    abstract val nielsenTrackingType: DvrMode?
    abstract val streamVariables: List<TalviRia>?

    open val primaryUrl: String? = null
    open val secondaryUrl: String? = null
    open val tertiaryUrl: String? = null

    /**
     * Additional configuration
     */
    open val config: Experience? = null

    open val rating: String? = null
    /**
     * This defaults to playbackType and differs only where a subclass overrides it.
     */
    open val assetType: PlaybackType get() = playbackType
    open val streamingTicketId: String? = null
    open val experience: Experience? = null
    open val dcmMetadataToken: String? = null
    /** The viewer's entitlement to the content, when the video platform states one. */
    open val entitlement: playout.Entitlement? = null
    /**
     * As a getter, this follows any subclass override of streamingTicketId instead of capturing a
     * value at construction.
     */
    val playoutId: String? get() = streamingTicketId
    val metadataToken: String? get() = dcmMetadataToken


    companion object {
        fun create(
            streamUrls: List<String>,
            assetType: PlaybackType,
            drmType: app.player3.DrmType,
            licenseAcquisitionUrl: String?
        ): PlayoutResponse {
            val protection = Protection(
                type = drmType,
                null,
                null,
                null,
                licenceAcquisitionUrl = licenseAcquisitionUrl
            )
            // first() throws NoSuchElementException on an empty list, so callers must pass at
            // least one URL. This URL also feeds the format detection below.
            val initialUrl = streamUrls.first()
            // With ["a", "b", "c"], "a" becomes the session and format URL, while "b" and "c"
            // become Cdn endpoints named "None". A single URL yields no endpoints.
            val asset = Asset(
                endpoints = streamUrls.drop(1).map {
                    Cdn(
                        it,
                        name = "None"
                    )
                },
                format = Capabilities2.create(initialUrl, drmType)
            )

            // Clip, VerticalClip and VOD share the VOD subclass, which receives the exact type as
            // assetType. Download and any other unlisted type throw IllegalArgumentException.
            return when (assetType) {
                PlaybackType.Clip, PlaybackType.VerticalClip, PlaybackType.VOD ->
                    VodPlayoutResponse(
                        session = SsaiSession.Original(streamUrl = initialUrl, adsUrl = initialUrl),
                        protection = protection,
                        asset = asset,
                        bookmark = null,
                        assetType = assetType
                    )
                PlaybackType.Linear ->
                    LivePlayoutResponse(
                        session = SsaiSession.Original(streamUrl = initialUrl, adsUrl = initialUrl),
                        protection = protection,
                        asset = asset
                    )
                PlaybackType.SingleLiveEvent ->
                    SingleLiveEventPlayoutResponse(
                        session = SsaiSession.Original(streamUrl = initialUrl, adsUrl = initialUrl),
                        protection = protection,
                        asset = asset
                    )
                // Like VOD, a replay is created with a null bookmark, so no resume position is set
                // here.
                PlaybackType.FullEventReplay ->
                    FullEventReplayPlayoutResponse(
                        session = SsaiSession.Original(streamUrl = initialUrl, adsUrl = initialUrl),
                        protection = protection,
                        asset = asset,
                        bookmark = null
                    )
                PlaybackType.Preview ->
                    PreviewPlayoutResponse(
                        session = SsaiSession.Original(streamUrl = initialUrl, adsUrl = initialUrl),
                        asset = asset
                    )

                else ->
                    throw IllegalArgumentException("Unhandled asset type ${assetType.name}")
            }
        }
    }
}
