/*
 * Turns an ISO 8601-style duration string into a Duration. It converts each year, month, day,
 * hour, minute and second component to seconds, adds them, and truncates the total to whole
 * milliseconds.
 */
package com.sky.core.player.sdk.shared.utils

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Anchored at both ends, so only a whole-string match counts; group 1 is the minus sign and groups
 * 3, 5, 7, 10, 12 and 14 hold the numbers.
 */
private val durationRegex = Regex("^(-)?P(([0-9]*)Y)?(([0-9]*)M)?(([0-9]*)D)?(T(([0-9]*)H)?(([0-9]*)M)?(([0-9.]*)S)?)?\$")

/**
 * Returns null when the text does not match; for example, "PT1M30.5S" gives 60 + 30.5 = 90.5 s,
 * which is 90500 ms.
 */
internal fun parseDuration(s: String): Duration? {
    return durationRegex.find(s)?.let { result ->
        result.groups.let {
            val negative = it[1] != null
            val years = (it[3]?.value?.toDouble() ?: 0.0) * 31556908 // seconds in an average year
            val months = (it[5]?.value?.toDouble() ?: 0.0) * 2629739 // seconds in an average month
            val days = (it[7]?.value?.toDouble() ?: 0.0) * 86400
            val hours = (it[10]?.value?.toDouble() ?: 0.0) * 3600
            val minutes = (it[12]?.value?.toDouble() ?: 0.0) * 60
            val seconds = it[14]?.value?.toDouble() ?: 0.0
            (years + months + days + hours + minutes + seconds).times(1000).toLong()
                .let { if (negative) -it else it }
                .toDuration(DurationUnit.MILLISECONDS)
        }
    }
}
