/*
 * Converts a VacResponse into the library's VideoAdsConfigurationResponse. Plain fields and maps
 * are passed through as they are. Slot parameters are rebuilt as a nested string map under the key
 * bl.
 */
@file:JvmName("VacResponseKt")

package com.fenrario.dortano.player.data

import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse

fun VacResponse.toVideoAdsConfigurationResponse(): VideoAdsConfigurationResponse {
    return VideoAdsConfigurationResponse(
        mtConfig = mtConfig,
        baseUrlIpv4 = baseUrlIpv4,
        baseUrlIpv6 = baseUrlIpv6,
        globalParameters = globalParameters,
        keyValues = keyValues,
        slotParameters = getSlotParams()
    )

}

/**
 * Returns null when slotParameters or its bl is null, so the response then has no slot parameters.
 * Otherwise it returns a map with the single entry bl.
 */
private fun VacResponse.getSlotParams(): HashMap<String, VideoAdsConfigurationResponse.SlotParametersValue.ObjectValue>? {
    return slotParameters?.bl?.let {
        // w and h are turned into text with string templates, so 300 becomes "300"; the other
        // values are put in unchanged.
        hashMapOf(
            "bl" to VideoAdsConfigurationResponse.SlotParametersValue.ObjectValue(
                hashMapOf("slid" to it.slid,
                "w" to "${it.w}",
                "h" to "${it.h}",
                "ptgt" to it.ptgt,
                "slau" to it.slau,
                "flag" to it.flag,
                "prct" to it.prct
            )
        ))
    }
}
