package converters

import java.time.Instant

/**
 * Converts the instants the DAOs store to and from epoch milliseconds, the form their columns
 * hold. Two name pairs exist because the DAOs call it both ways.
 */
object DateConverter {

    fun toTimestamp(instant: Instant): Long = instant.toEpochMilli()

    fun toInstant(timestamp: Long): Instant = Instant.ofEpochMilli(timestamp)

    fun fromTimestamp(timestamp: Long): Instant = Instant.ofEpochMilli(timestamp)

    fun toMillis(dateTime: Instant): Long = dateTime.toEpochMilli()

    fun fromMillis(millis: Long): Instant = Instant.ofEpochMilli(millis)
}
