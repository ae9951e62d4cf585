/*
 * Holds one non-linear creative and converts it to NonLinearAdVariant.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.ads.NonLinearAdVariant

/**
 * An internal-only type used for mapping non-linear ad creatives.
 */
data class VmapNonLinearAdCreative(
    val url: String,
    val type: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val clickUrl: String? = null
) {

    /**
     * A null type becomes "" and a null size becomes 0, and clickUrl is dropped.
     */
    fun toNonLinearAdVariant() = NonLinearAdVariant(
        uri = url,
        type = type ?: "",
        width = width ?: 0,
        height = height ?: 0,
    )
}
