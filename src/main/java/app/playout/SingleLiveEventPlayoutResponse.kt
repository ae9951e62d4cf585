/*
 * Holds the playout response for a single live event, filling the members required by
 * PlayoutResponse from constructor parameters, most of them optional with defaults. Playback type
 * and bookmark are fixed in the class body rather than taken from callers.
 */
package app.playout

import app.ads.playout.TalviRia
import streaming2.VariantResolution
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Only session and protection must be supplied. Session is a var, so it can be replaced after
 * construction. isDvrWindowSupported is nullable but defaults to false, not null.
 */
data class SingleLiveEventPlayoutResponse(
    override var session: SsaiSession,
    override val protection: Protection,
    override val asset: Asset? = null,
    val heartbeat: Heartbeat? = null,
    override val thirdPartyData: ThirdPartyData? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val durationMs: Long? = null,
    override val rating: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: DvrMode? = null,
    override val adInstructions: AdInstructions? = null,
    val isDvrWindowSupported: Boolean? = false,
    override val streamVariables: List<TalviRia>? = null,
    override val variantResolution: VariantResolution = VariantResolution.Default,
    override val videoFormat: VideoFormat2 = VideoFormat2.UNKNOWN,
    override val streamingTicketId: String? = null,
    override val experience: Experience? = null,
    override val dcmMetadataToken: String? = null
) : PlayoutResponse() {
    /**
     * This is declared in the body, so it is left out of the generated equals, hashCode, toString
     * and copy.
     */
    override val playbackType: PlaybackType = PlaybackType.SingleLiveEvent

    override val bookmark: Bookmark2? = null // No bookmark for single live event
}
