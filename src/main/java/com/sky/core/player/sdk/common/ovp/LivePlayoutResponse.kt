/*
 * Models the playout response for linear channels. Callers give the session and protection, other
 * fields default to null, false or fixed values, and the asset type and bookmark are fixed by the
 * class.
 */
package com.sky.core.player.sdk.common.ovp

import streaming2.VariantResolution.Default
import streaming2.VariantResolution

import com.sky.core.player.addon.common.playout.Schedule
import com.sky.core.player.addon.common.playout.TalviRia

/**
 * Being a data class, its generated copy is what copyWith uses to replace session, asset, stream
 * variables and variant resolution. Session and variantResolution are var, so they can also change
 * in place.
 */
data class LivePlayoutResponse(
    override var session: OVP.Session,
    override val protection: OVP.Protection,
    override val asset: OVP.Asset? = null,
    override val heartbeat: OVP.Heartbeat? = null,
    override val thirdPartyData: OVP.ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions? = null,
    val isDvrWindowSupported: Boolean? = false,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = Default,
    val schedule: List<Schedule>? = null,
    override val videoFormat: OVP.VideoFormat = OVP.VideoFormat.UNKNOWN,
) : PlayoutResponse() {
    /**
     * Always Linear, matching the branch of fromUrlAndType that builds this class.
     */
    override val assetType: PlaybackType
        get() = PlaybackType.Linear
    /**
     * Linear playout never exposes a bookmark.
     */
    override val bookmark: OVP.Bookmark?
        get() = null
}
