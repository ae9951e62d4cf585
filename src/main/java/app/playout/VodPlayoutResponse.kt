/*
 * Implements PlayoutResponse for VOD assets, holding the session, protection, asset, bookmark, ad,
 * rating and tracking data. Most fields default to null or an enum default. Only session and
 * variantResolution are var, so they can be reassigned after construction. heartbeat and
 * providerVariantId are the only properties that do not override the base class.
 */
package app.playout

import app.ads.playout.TalviRia
import streaming2.VariantResolution
import com.sky.core.player.sdk.common.ovp.PlaybackType

data class VodPlayoutResponse (
    override var session : SsaiSession,
    override val protection: Protection,
    override val asset : Asset? = null,
    val heartbeat : Heartbeat? = null,
    override val thirdPartyData : ThirdPartyData? = null,
    override val rating : String? = null,
    override val bookmark: Bookmark2?,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: DvrMode? = null,
    override val adInstructions: AdInstructions? = null,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = VariantResolution.Default,
    override val videoFormat: VideoFormat2 = VideoFormat2.UNKNOWN,
    override val assetType: PlaybackType = PlaybackType.VOD,
    val providerVariantId: String? = null,
    override val streamingTicketId: String? = null,
    override val experience: Experience? = null,
    override val dcmMetadataToken: String? = null,
) : PlayoutResponse() {
    /**
     * Returns assetType, which defaults to VOD but can be set to another PlaybackType.
     */
    override val playbackType: PlaybackType get() = assetType
}
