package com.sky.core.player.common.internal.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Converts a time in seconds to milliseconds, rounded to three decimal places.
 */
internal fun Double.getTimeInMillis(): Long {
    // Rounds to whole milliseconds before scaling, so 1.5 seconds becomes 1500.
    val decimal = BigDecimal(this).setScale(3, RoundingMode.HALF_EVEN)
    val longValue = decimal.times(BigDecimal(1000)).toLong()
    return longValue
}
