/*
 * Holds a playout response for a full event replay as a PlayoutResponse, with most optional fields
 * defaulting to null.
 */
package com.sky.core.player.sdk.common.ovp

import streaming2.VariantResolution.Default
import streaming2.VariantResolution

import com.sky.core.player.addon.common.playout.TalviRia

/**
 * Only session and variantResolution can be reassigned. Bookmark has no default, so every caller
 * must pass it, even as null.
 */
data class FullEventReplayPlayoutResponse(
    override var session: OVP.Session,
    override val protection: OVP.Protection,
    override val asset: OVP.Asset? = null,
    override val heartbeat: OVP.Heartbeat? = null,
    override val thirdPartyData: OVP.ThirdParty? = null,
    override val rating: String? = null,
    override val bookmark: OVP.Bookmark?,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions? = null,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = Default,
    override val videoFormat: OVP.VideoFormat = OVP.VideoFormat.UNKNOWN
) : PlayoutResponse() {

    /**
     * Always FullEventReplay, whatever the constructor received.
     */
    override val assetType: PlaybackType
        get() = PlaybackType.FullEventReplay
}
