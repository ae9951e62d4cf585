/*
 * Carries optional bitrate and (width, height) resolution limits with two flags.
 */
package com.sky.core.player.sdk.trackselection

data class MaximumVideoQuality(
    val maxBitrate: Int?,
    val maxResolution: Pair<Int?, Int>?,
    val isSecurity: Boolean,
    val clearBuffer: Boolean,
)
