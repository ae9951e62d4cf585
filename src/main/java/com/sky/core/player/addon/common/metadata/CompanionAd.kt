package com.sky.core.player.addon.common.metadata

data class CompanionAd(
    val id: String,
    var adSlotId: String? = null,
    var iFrameResource: String? = null,
    var staticResource: String? = null
) {
    // tvOS only shows static resources; other platforms prefer the iFrame resource
    fun resourceUrl(platformName: String): String? =
        when (platformName == "tvOS") {
            // On tvOS an absent static resource yields null even when an iFrame resource exists.
            true -> staticResource
            // Falls back to the static resource, so null only when both resources are missing.
            false -> iFrameResource ?: staticResource
        }
}
