/*
 * Describes a playout response for downloaded content by extending PlayoutResponse with a recordId
 * and an optional string-to-string offlineData map. Most fields are read-only overrides with null
 * or fixed defaults, but session and variantResolution are var, so they can be replaced after
 * construction. bookmark has no default and must be passed, even if only as null.
 */
package com.sky.core.player.sdk.common.ovp

import streaming2.VariantResolution.Default
import streaming2.VariantResolution

import com.sky.core.player.addon.common.playout.TalviRia
import com.sky.core.player.sdk.common.ovp.OVP.AdInstructions
import com.sky.core.player.sdk.common.ovp.OVP.Asset
import com.sky.core.player.sdk.common.ovp.OVP.Bookmark
import com.sky.core.player.sdk.common.ovp.OVP.Heartbeat
import com.sky.core.player.sdk.common.ovp.OVP.NielsenTrackingType
import com.sky.core.player.sdk.common.ovp.OVP.Protection
import com.sky.core.player.sdk.common.ovp.OVP.Session
import com.sky.core.player.sdk.common.ovp.OVP.ThirdParty
import com.sky.core.player.sdk.common.ovp.OVP.VideoFormat

import java.util.HashMap

data class DownloadResponse(
    override var session: Session,
    override val protection: Protection,
    override val asset: Asset? = null,
    override val heartbeat: Heartbeat? = null,
    override val thirdPartyData: ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val recordId: Long,
    val offlineData: HashMap<String, String>? = null,
    override val bookmark: Bookmark?,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: NielsenTrackingType? = null,
    override val streamVariables: List<TalviRia>? = null,
    override var variantResolution: VariantResolution = Default,
    override val videoFormat: VideoFormat = VideoFormat.UNKNOWN,
) : PlayoutResponse() {
    /**
     * Fixed here rather than taken from the constructor, so every instance reports Download
     * whatever arguments were passed.
     */
    override val assetType: PlaybackType
        get() = PlaybackType.Download

    /**
     * Returns null on every call, because the constructor takes no ad instructions and nothing
     * else sets them.
     */
    override val adInstructions: AdInstructions?
        get() = null

}
