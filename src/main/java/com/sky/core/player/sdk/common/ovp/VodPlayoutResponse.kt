/*
 * Carries the fields of an on-demand playout response as a data class, so equality, hashing and
 * copy are built from its constructor values.
 */
package com.sky.core.player.sdk.common.ovp

import streaming2.VariantResolution.Default
import streaming2.VariantResolution

import com.sky.core.player.addon.common.playout.TalviRia

/**
 * Only session, protection and bookmark have no default, and bookmark must be passed even when
 * null. Session and variantResolution stay reassignable, and assetType defaults to VOD and
 * videoFormat to UNKNOWN.
 */
data class VodPlayoutResponse(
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
    override val videoFormat: OVP.VideoFormat = OVP.VideoFormat.UNKNOWN,
    override val assetType: PlaybackType = PlaybackType.VOD
) : PlayoutResponse()
