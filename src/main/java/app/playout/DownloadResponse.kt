/*
 * Describes playout for downloaded content. It carries the session, protection and record id plus
 * an optional map of offline metadata, always reports the Download playback type and never has ad
 * instructions. The headers property returns the same map object as offlineData.
 */
package app.playout

import app.ads.playout.TalviRia
import com.sky.core.player.sdk.common.ovp.PlaybackType
import streaming2.VariantResolution

/**
 * Playout response for downloaded content.
 */
data class DownloadResponse(
    override var session: SsaiSession,
    override val protection: Protection,
    override val asset: Asset? = null,
    val heartbeat: Heartbeat? = null,
    override val thirdPartyData: ThirdPartyData? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val recordId: Long,
    val offlineData: HashMap<String, String>? = null,
    override val bookmark: Bookmark2?,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: DvrMode? = null,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = VariantResolution.Default,
    override val videoFormat: VideoFormat2 = VideoFormat2.UNKNOWN,
) : PlayoutResponse() {
    /**
     * This is fixed rather than a constructor parameter, so every instance reports Download.
     */
    override val playbackType: PlaybackType = PlaybackType.Download
    /**
     * This is always null, so consumers never find ad instructions on a download.
     */
    override val adInstructions: AdInstructions? = null

    /** The offline metadata under the name the media factory reads it by (for example "stream-keys"). */
    val headers: HashMap<String, String>? get() = offlineData

    /**
     * Only constructor properties are listed, so playbackType, adInstructions and headers are left
     * out. Because session and variantResolution are var, the text shows their values at the time
     * of the call.
     */
    override fun toString(): String {
        return "DownloadResponse(session=$session, protection=$protection, asset=$asset, heartbeat=$heartbeat, thirdPartyData=$thirdPartyData, contentId=$contentId, serviceKey=$serviceKey, recordId=$recordId, offlineData=$offlineData, bookmark=$bookmark, containsMandatoryPinEvents=$containsMandatoryPinEvents, nielsenTrackingType=$nielsenTrackingType, streamVariables=$streamVariables, variantResolution=$variantResolution, videoFormat=$videoFormat)"
    }
}
