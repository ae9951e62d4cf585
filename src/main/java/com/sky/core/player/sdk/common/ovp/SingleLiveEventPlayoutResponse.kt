/*
 * Describes a single live event playout as a PlayoutResponse whose playback type is always
 * SingleLiveEvent and whose bookmark always reads as null. Unlike a preview, the caller must
 * supply protection and may supply heartbeat, third-party data and ad instructions; durationMs and
 * isDvrWindowSupported are extra fields not overriding anything from PlayoutResponse.
 */
package com.sky.core.player.sdk.common.ovp

import streaming2.VariantResolution
import streaming2.VariantResolution.Default

import com.sky.core.player.addon.common.playout.TalviRia

data class SingleLiveEventPlayoutResponse(
    override var session: OVP.Session,
    override val protection: OVP.Protection,
    override val asset: OVP.Asset? = null,
    override val heartbeat: OVP.Heartbeat? = null,
    override val thirdPartyData: OVP.ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val durationMs: Long? = null,
    override val rating: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions? = null,
    val isDvrWindowSupported: Boolean? = false,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = Default,
    override val videoFormat: OVP.VideoFormat = OVP.VideoFormat.UNKNOWN
) : PlayoutResponse() {
    override val assetType: PlaybackType
        get() = PlaybackType.SingleLiveEvent
    override val bookmark: OVP.Bookmark?
        get() = null
}
