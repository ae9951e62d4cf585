package ovp.playback

import com.google.gson.annotations.SerializedName
import playback.assets.ProtectedAsset
import playback.payload.CdnEndpoint
import playback.payload.OvpFormat

/**
 * Adds session, Nielsen, ad and video format data to the protected asset fields; each stays null
 * when absent.
 */
open class PlaybackResponse<F : OvpFormat, E : CdnEndpoint> : ProtectedAsset<F, E>() {

    @SerializedName("session")
    var session: Session? = null

    /**
     * Nielsen tracking type returned by the Ovp.
     *
     * Allowed types:
     * [NielsenTrackingType.DTVR], [NielsenTrackingType.DCR], [NielsenTrackingType.NOT_REQUIRED]
     */
    @SerializedName("nielsenTrackingType")
    var nielsenTrackingType: NielsenTrackingType? = null

    /**
     * Dai pre-roll and mid-roll instructions returned by the Ovp.
     */
    @SerializedName("adInstructions")
    var adInstructions: AdInstructions? = null

    /**
     * Kept as a raw string, not an enum, so unknown values still parse.
     */
    @SerializedName("videoFormat")
    var videoFormat: String? = null
}
