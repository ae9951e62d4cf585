/*
 * Holds the playout response for a full event replay, filling the shared PlayoutResponse contract
 * with its own values plus a heartbeat and a provider variant id. The playback type is fixed
 * rather than taken from the constructor.
 */
package app.playout

import app.ads.playout.TalviRia
import streaming2.VariantResolution
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Session, protection and bookmark have no defaults and must always be supplied. Session is the
 * only property declared var.
 */
@Instrumented
data class FullEventReplayPlayoutResponse(
    override var session: SsaiSession,
    override val protection: Protection,
    override val asset: Asset? = null,
    val heartbeat: Heartbeat? = null,
    override val thirdPartyData: ThirdPartyData? = null,
    override val rating: String? = null,
    override val bookmark: Bookmark2?,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: DvrMode? = null,
    override val adInstructions: AdInstructions? = null,
    override val streamVariables: List<TalviRia>? = null,
    override val variantResolution: VariantResolution = VariantResolution.Default,
    override val videoFormat: VideoFormat2 = VideoFormat2.UNKNOWN,
    val providerVariantId: String? = null,
    override val streamingTicketId: String? = null,
    override val experience: Experience? = null,
    override val dcmMetadataToken: String? = null
) : PlayoutResponse() {
    /**
     * A computed getter, not a constructor property, so it is left out of equals and copy.
     */
    override val playbackType: PlaybackType
        get() = PlaybackType.FullEventReplay
}
