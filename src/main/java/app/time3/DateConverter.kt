/*
 * Converts between millisecond counts and java.time values. The conversions back to milliseconds
 * drop any sub-millisecond part and throw ArithmeticException on overflow.
 */
package app.time3

import java.time.Duration
import java.time.Instant

object DateConverter {

    fun millisToDuration(millis: Long): Duration =
        Duration.ofMillis(millis)

    fun millisToInstant(millis: Long): Instant =
        Instant.ofEpochMilli(millis)

    fun durationToMillis(duration: Duration): Long =
        duration.toMillis()

    fun instantToMillis(instant: Instant): Long =
        instant.toEpochMilli()

}
