/*
 * One non-linear ad rendition: its URI, type and pixel dimensions.
 */
package com.sky.core.player.addon.common.ads

data class NonLinearAdVariant(
    val uri: String,
    val type: String,
    val width: Int,
    val height: Int
)
