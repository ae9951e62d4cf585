/*
 * Describes a single ad with its identifiers, duration, playback status and optional measurement
 * metadata such as verification data, extensions and partner payloads. status is the only var, so
 * it can be updated in place while every other field stays fixed. toString builds a compact log
 * line from a subset of the fields. It derives programmaticAdId from extensions through
 * findLastFreewheelExtension rather than storing it.
 */
package com.sky.core.player.common.ads

import com.sky.core.player.common.metadata.BrightlineData
import com.sky.core.player.common.metadata.ConvivaAdInsights
import com.sky.core.player.common.metadata.Extension
import com.sky.core.player.common.metadata.HuluCCR
import com.sky.core.player.common.metadata.findLastFreewheelExtension

public data class AdData(
    public val name: String?,
    public val id: String,
    public val adProvider: String?,
    public val duration: Long,
    public val adSubtitle: String? = null,
    public val adTitle: String? = null,
    public var status: AdStatus,
    public val position: AdPosition?,
    public val adSystem: String? = null,
    public val adDescription: String? = null,
    public val adSequence: Long? = null,
    public val adDealId: String? = null,
    public val creativeId: String? = null,
    public val creativeAdId: String? = null,
    public val adVerificationData: List<String> = emptyList(),
    public val convivaAdInsights: ConvivaAdInsights? = null,
    public val huluCcrData: HuluCCR? = null,
    public val extensions: List<Extension> = emptyList(),
    public val brightlineData: BrightlineData? = null,
    public val cusvId: String? = null,
) {
    /**
     * This explicit override replaces the data class's generated toString, so fields such as
     * adTitle, position and brightlineData never appear in the log text.
     */
    override fun toString(): String =
        buildString {
            append("id=")
            append(id)
            append(", name=")
            append(name)
            append(", duration=")
            append(duration)
            append(", creativeId=")
            append(creativeId)
            append(", creativeAdId=")
            append(creativeAdId)
            append(", programmaticAdId=")
            // If the extension, its parameter or the id is missing, the chain yields null and
            // append writes the text null.
            append(extensions.findLastFreewheelExtension()?.marketUnifiedAdIdParameter?.programmaticAdId)
            append(", cusvId=")
            append(cusvId)
            append(",convivaAdInsights=")
            append(convivaAdInsights)
            append(", adVerificationData=")
            append(adVerificationData)
        }
}
