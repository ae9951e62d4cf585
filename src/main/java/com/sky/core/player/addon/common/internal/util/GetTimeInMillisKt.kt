/*
 * Parses an "hours:minutes:seconds" string into total milliseconds, returning 0 for an empty
 * string.
 */
package com.sky.core.player.addon.common.internal.util

import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun getTimeInMillis(time: String): Long {
    if (time.isEmpty()) {
        return 0L
    } else {
        val p: Pattern = Pattern.compile(":")
        val m: Matcher = p.matcher(time)

        // split "hours:minutes:seconds" on every separator
        val separatedList = mutableListOf<String>()
        var start = 0
        while (m.find()) {
            separatedList.add(time.subSequence(start, m.start()).toString())
            start = m.end()
        }
        // The text after the last colon is the final part, so "1:2:3" yields three parts.
        separatedList.add(time.subSequence(start, time.length).toString())

        // The input needs at least three colon-separated parts, or the indexing throws; hours and
        // minutes must be integers.
        val loop2Hours: Duration = separatedList[0].toInt().toDuration(DurationUnit.HOURS)
        val loop2Minutes: Duration = separatedList[1].toInt().toDuration(DurationUnit.MINUTES)
        // Seconds may be fractional: "01:02:03.5" gives 3600000 + 120000 + 3500 = 3723500 ms, and
        // sub-millisecond parts are truncated.
        val loop2Seconds: Duration = separatedList[2].toDouble().toDuration(DurationUnit.SECONDS)
        return loop2Hours.inWholeMilliseconds + loop2Minutes.inWholeMilliseconds + loop2Seconds.inWholeMilliseconds
    }
}
