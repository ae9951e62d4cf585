/*
 * Models the response for playing a preview as a PlayoutResponse data class. Content details,
 * bookmark and rating come in through the constructor. Ad instructions and third-party data are
 * always null, the playback type is always preview, and protection names no DRM.
 */
package app.playout

import app.ads.playout.TalviRia
import app.player3.DrmType
import streaming2.VariantResolution
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.ovp.PlaybackType

@Instrumented
data class PreviewPlayoutResponse(

    override var session: SsaiSession,
    override val asset: Asset? = null,
    override val rating: String? = null,
    override val bookmark: Bookmark2? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: DvrMode? = null,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = VariantResolution.Default,
    override val videoFormat: VideoFormat2 = VideoFormat2.UNKNOWN,
    val providerVariantId: String? = null,
) : PlayoutResponse() {

    override val adInstructions: AdInstructions? = null

    override val playbackType: PlaybackType = PlaybackType.Preview

    /**
     * Built anew for each instance with no DRM type, licence token or user id, so callers can read
     * protection without a null check.
     */
    override val protection: Protection = Protection(DrmType.None, licenceToken = null, userId = null)

    override val thirdPartyData: ThirdPartyData? = null
}
