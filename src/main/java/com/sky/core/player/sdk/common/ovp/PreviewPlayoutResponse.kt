/*
 * Describes a preview playout as a PlayoutResponse whose playback type is always Preview, with
 * heartbeat, third-party data and ad instructions always reading as null and protection fixed to
 * no DRM. Only session, asset, rating, bookmark, identifiers, tracking and stream settings come
 * from the caller.
 */
package com.sky.core.player.sdk.common.ovp

import streaming2.VariantResolution
import streaming2.VariantResolution.Default

import com.sky.core.player.addon.common.playout.TalviRia
import com.sky.core.player.sdk.data.DrmType

data class PreviewPlayoutResponse(
    override var session: OVP.Session,
    override val asset: OVP.Asset? = null,
    override val rating: String? = null,
    override val bookmark: OVP.Bookmark? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = Default,
    override val videoFormat: OVP.VideoFormat = OVP.VideoFormat.UNKNOWN
) : PlayoutResponse() {
    override val assetType: PlaybackType
        get() = PlaybackType.Preview
    override val heartbeat: OVP.Heartbeat?
        get() = null
    override val thirdPartyData: OVP.ThirdParty?
        get() = null
    override val adInstructions: OVP.AdInstructions?
        get() = null
    /**
     * Declared in the body rather than the constructor, so it is left out of the data class's
     * equals, hashCode, toString and copy.
     */
    override val protection: OVP.Protection = OVP.Protection(
        type = DrmType.None
    )
}
