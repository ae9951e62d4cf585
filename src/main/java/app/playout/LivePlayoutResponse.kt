/*
 * Models the response for playing a linear channel as a PlayoutResponse data class. Most shared
 * members come in through the constructor with null or false defaults. The playback type is fixed
 * to linear, and no bookmark is carried. Session and variant resolution are vars, so they can be
 * replaced after construction.
 */
package app.playout

import app.ads.playout.Schedule
import app.ads.playout.TalviRia
import streaming2.VariantResolution
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.ovp.PlaybackType

@Instrumented
data class LivePlayoutResponse(
    override var session: SsaiSession,
    override val protection: Protection,
    override val asset: Asset? = null,
    val heartbeat: Heartbeat? = null,
    override val thirdPartyData: ThirdPartyData? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: DvrMode? = null,
    override val adInstructions: AdInstructions? = null,
    val isDvrWindowSupported: Boolean? = false,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = VariantResolution.Default,
    val schedule: List<Schedule>? = null,
    override val videoFormat: VideoFormat2 = VideoFormat2.UNKNOWN,
    override val streamingTicketId: String? = null,
    override val experience: Experience? = null,
    override val dcmMetadataToken: String? = null,
) : PlayoutResponse() {

    /**
     * Declared in the body rather than the constructor, so every instance reports linear playback,
     * and the generated equals, hashCode, copy and toString leave it out.
     */
    override val playbackType: PlaybackType = PlaybackType.Linear

    /**
     * Always null here, and also kept out of the generated data-class members.
     */
    override val bookmark: Bookmark2? = null

}

/** The OVP service's name for the playout of a linear channel. */
typealias ChannelPlayoutResponse = LivePlayoutResponse
