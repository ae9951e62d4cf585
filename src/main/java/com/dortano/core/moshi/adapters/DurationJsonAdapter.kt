/*
 * Converts java.time.Duration to and from a JSON integer for Moshi, with the qualifier on the
 * property picking the unit: seconds, minutes or millis. Each reader and writer pair shares one
 * qualifier.
 */
package com.dortano.core.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Duration

object DurationJsonAdapter {

    @FromJson
    @DurationSeconds
    fun secondsFromJson(seconds: Long): Duration = Duration.ofSeconds(seconds)

    /**
     * duration.seconds drops the nanosecond part, so 1.5 seconds writes 1.
     */
    @ToJson
    fun secondsToJson(@DurationSeconds duration: Duration): Long = duration.seconds

    @FromJson
    @DurationMinutes
    fun minutesFromJson(minutes: Long): Duration = Duration.ofMinutes(minutes)

    /**
     * toMinutes truncates, so 90 seconds writes 1 and reads back as 60 seconds.
     */
    @ToJson
    fun minutesToJson(@DurationMinutes duration: Duration): Long = duration.toMinutes()

    @FromJson
    @DurationMillis
    fun millisFromJson(millis: Long): Duration = Duration.ofMillis(millis)

    @ToJson
    fun millisToJson(@DurationMillis duration: Duration): Long = duration.toMillis()
}
