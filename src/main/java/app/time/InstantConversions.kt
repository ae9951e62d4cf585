/*
 * Converts a java.time Instant to a kotlin.time Instant, keeping nanosecond precision.
 */
package app.time

import java.time.Instant

fun Instant.toKotlinInstant(): kotlin.time.Instant = with(this) { kotlin.time.Instant.fromEpochSeconds(epochSecond, nano) }
