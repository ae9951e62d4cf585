/*
 * Turns an expiry timestamp string into the milliseconds left from a given time, holding back one
 * minute. A null, unparseable or too-late expiry comes back as Result.failure holding a
 * ParseException.
 */
package com.sky.core.player.sdk.util

import java.text.ParseException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ExpiryTimeCalculator(private val dateUtil: TimeFormatter) {

    fun calculateRemainingTime(timestamp: String?, fromTimeInMs: Long): Result<Long> {
        return runCatching {
            if (timestamp == null) {
                throw ParseException("Expiry Date is null in OVP", 0)
            }
            val expiryDate = dateUtil.dateFormat.parse(timestamp)
                ?: throw ParseException("Invalid Expiry Time", 0)
            val expiryDateMillis = expiryDate.time
            val oneMinuteBefore = expiryDateMillis - 1.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
            val isExpired = oneMinuteBefore <= fromTimeInMs
            if (isExpired) {
                throw ParseException("Expiry Time is in Past", 0)
            } else {
                // For example, an expiry of 10:05:00 from 10:00:00 gives 300000 − 60000 = 240000
                // ms, and exactly one minute left already counts as expired.
                expiryDate.time - fromTimeInMs - 1.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
            }
        }
    }
}
