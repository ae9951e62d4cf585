/*
 * Maps java.time.Instant to JSON in three forms: epoch seconds or epoch millis chosen by
 * qualifier, or an ISO-8601 string such as 2020-01-01T00:00:00Z when unqualified.
 */
package com.dortano.core.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant

object InstantEpochMillisJsonAdapter {

    @FromJson
    @InstantEpochSeconds
    fun secondsFromJson(seconds: Long): Instant = Instant.ofEpochSecond(seconds)

    /**
     * epochSecond drops sub-second parts, so 1.5 seconds after the epoch writes 1.
     */
    @ToJson
    fun secondsToJson(@InstantEpochSeconds instant: Instant): Long = instant.epochSecond

    @FromJson
    @InstantEpochMillis
    fun millisFromJson(millis: Long): Instant = Instant.ofEpochMilli(millis)

    @ToJson
    fun millisToJson(@InstantEpochMillis instant: Instant): Long = instant.toEpochMilli()

    @FromJson
    fun instantFromJson(value: String): Instant = Instant.parse(value)

    @ToJson
    fun instantToJson(instant: Instant): String = instant.toString()
}
