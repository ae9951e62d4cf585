/*
 * Named bitrate constants for the SD, HD and full HD tiers, held as Long values.
 */
package com.sky.core.player.sdk.util

internal object CommonBitrates {

    val SD_BITRATE = 570_000L
    val HD_BITRATE = 3_100_000L
    val FHD_BITRATE = 5_100_000L
}
