/*
 * Models a serializable companion ad and converts it into Brightline data. resolveCompanionTarget
 * reads the nested Attributes for the slot and id, picks a resource URL by platform and wraps it
 * in BrightlineData, returning null when the slot does not match or no resource is found.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.sky.core.player.common.metadata.BrightlineData
import kotlinx.serialization.Serializable

/**
 * attributes has no default, so kotlinx.serialization requires it in the input, while every other
 * field decodes to null when absent.
 */
@Serializable
data class CompanionAd(
    val sequence: String? = null,
    val attributes: Attributes,
    val staticResource: String? = null,
    val iFrameResource: String? = null,
    val htmlResource: String? = null,
    val adParameters: String? = null,
    val altText: String? = null,
    val companionClickThrough: String? = null,
    val companionClickTracking: String? = null
) {
    /**
     * width and height are the only members without defaults, so decoding fails if either is
     * missing.
     */
    @Serializable
    data class Attributes(
        val width: String,
        val height: String,
        val id: String? = null,
        val assetWidth: String? = null,
        val assetHeight: String? = null,
        val expandedWidth: String? = null,
        val expandedHeight: String? = null,
        val apiFramework: String? = null,
        val adSlotId: String? = null,
        val pxratio: String? = null,
        val renderingMode: String? = null
    )

    /**
     * Builds a Brightline companion for the "bl_overlay" slot; tvOS only accepts the static resource,
     * other platforms fall back to the iFrame and then the HTML resource.
     */
    fun resolveCompanionTarget(platformName: String) =
        if (this.attributes.adSlotId == "bl_overlay") {
            /**
             * On tvOS only staticResource counts, so an ad carrying just an iFrameResource yields
             * null there but a BrightlineData elsewhere; a null link skips the let and the result
             * is null.
             */
            when (platformName) {
                "tvOS" -> staticResource
                else -> {
                    // The first non-null resource wins, in the order static, then iFrame, then
                    // HTML.
                    staticResource ?: iFrameResource ?: htmlResource
                }
            }?.let { link -> BrightlineData(
                identifier = this.attributes.id ?: "",
                url = link
            ) }
        } else null
}
