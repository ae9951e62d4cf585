/*
 * Parses an expiry timestamp with the injected date format and returns the milliseconds left after
 * a given time, less a one-minute margin, wrapped in a Result.
 */
package com.sky.core.player.sdk.util

import java.text.ParseException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class TimestampParseUtil internal constructor(private val dateUtil: DateUtil) {

    fun parseExpiry(millis: Long, expiry: String?): Result<Long> {
        // A null, unparsable or past expiry comes back as a failed Result holding a
        // ParseException.
        return kotlin.runCatching {
            val parse = dateUtil.getDateFormat().parse(expiry ?: throw ParseException("Expiry Date is null in OVP", 0)) ?: throw ParseException("Invalid Expiry Time", 0)
            val safeExpiry = (parse.time - 1.toDuration(DurationUnit.MINUTES).inWholeMilliseconds)
            // With expiry 10:05 and millis at 10:00, the result is 240000. An expiry at 10:01 or
            // earlier fails.
            if (safeExpiry <= millis) throw ParseException("Expiry Time is in Past", 0)
            parse.time.minus(millis).minus(1.toDuration(DurationUnit.MINUTES).inWholeMilliseconds)
        }
    }
}
