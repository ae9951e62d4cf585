/*
 * Describes one ad within a break: identity, duration, playback status, position and optional
 * tracking, click and verification metadata.
 */
package com.sky.core.player.addon.common.ads

import com.sky.core.player.common.metadata.BrightlineData
import com.sky.core.player.addon.common.metadata.ConvivaAdInsights
import com.sky.core.player.addon.common.metadata.Extension
import com.sky.core.player.addon.common.metadata.HuluCCR

/**
 * As a data class, equality and hashing cover every constructor field, including the mutable
 * status, so changing status alters how indexOf and hashed collections match this ad.
 */
data class AdData(
    val name: String?,
    val identifier: String,
    val advertiser: String?,
    val duration: Long,
    val system: String? = null,
    val streamUrl: String? = null,
    var status: AdStatus,
    val positionWithinAdBreak: AdPosition?,
    val streamFormat: String? = null,
    val clickUrl: String? = null,
    val skipOffset: Long? = null,
    val adTagUrl: String? = null,
    val creativeId: String? = null,
    val creativeAdId: String? = null,
    val adVerificationData: List<AdVerificationData> = listOf(),
    val convivaAdInsights: ConvivaAdInsights? = null,
    val huluCCR: HuluCCR? = null,
    val extensions: List<Extension> = listOf(),
    val brightlineData: BrightlineData? = null
) {
    /**
     * Prints only identity, duration and measurement-related fields; URLs, status, position and
     * extensions are left out.
     */
    override fun toString(): String =
        "id=${identifier}, " +
            "name=$name, " +
            "duration=$duration, " +
            "creativeId=$creativeId, " +
            "creativeAdId=$creativeAdId, " +
            "programmaticAdId=$programmaticAdId, " +
            "convivaAdInsights=$convivaAdInsights, " +
            "adVerificationData=$adVerificationData"
}
