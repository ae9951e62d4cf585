/*
 * Renders a millisecond count as a clock-style "HH:mm:ss.SSS" string.
 */
package com.sky.core.player.addon.common.internal.util

import com.sky.core.player.addon.common.InternalCoreAddonApi

@InternalCoreAddonApi
fun Long.toHMSMS(): String {
    val millis = this % 1000
    val seconds = this / 1000 % 60
    val minutes = this / (1000 * 60) % 60
    // Hours wrap at 24, so whole days are dropped; for example, 3723004 becomes "01:02:03.004".
    val hours = this / (1000 * 60 * 60) % 24

    return "${hours.pad()}:${minutes.pad()}:${seconds.pad()}.${millis.pad(3)}"
}

fun Number.pad(length: Int = 2) = toString().padStart(length, '0')
