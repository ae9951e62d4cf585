package app.format

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.Temporal
import kotlin.math.absoluteValue

/**
 * Determine the number of days between two temporal objects (which must be [LocalDate], [LocalDateTime],
 * [ZonedDateTime] or [Instant]).
 * If [withTime] is true, times will be taken into account, otherwise only dates will be considered.
 */
fun Temporal.daysBetween(
  otherTemporal: Temporal,
  withTime: Boolean = false,
): Int = ChronoUnit.DAYS.between(this.toComparableTemporal(withTime), otherTemporal.toComparableTemporal(withTime))
  .absoluteValue.toInt()

/**
 * Determine the number of hours between two temporal objects.
 */
fun Temporal.hoursBetween(otherTemporal: Temporal) = ChronoUnit.HOURS.between(this, otherTemporal).absoluteValue.toInt()

/**
 * Determine the number of minutes between two temporal objects.
 */
fun Temporal.minutesBetween(otherTemporal: Temporal) = ChronoUnit.MINUTES.between(this, otherTemporal).absoluteValue.toInt()

/**
 * Determine the number of seconds between two temporal objects.
 */
fun Temporal.secondsBetween(otherTemporal: Temporal) = ChronoUnit.SECONDS.between(this, otherTemporal).absoluteValue.toInt()

/**
 * Reduces each supported type to a LocalDate or LocalDateTime so both sides share one type for
 * ChronoUnit.between. Dropping the time means 23:59 and 00:01 the next day count as one day apart.
 * Any other Temporal throws IllegalArgumentException.
 */
private fun Temporal.toComparableTemporal(withTime: Boolean): Temporal = when (this) {
  is LocalDate -> this
  is ZonedDateTime -> if (withTime) toLocalDateTime() else toLocalDate()
  is LocalDateTime -> if (withTime) this else toLocalDate()
  is Instant -> {
    // An Instant has no calendar date, so the system default zone decides which day it falls on;
    // results can differ between devices in different zones.
    val result = atZone(ZoneId.systemDefault())
    if (withTime) result.toLocalDateTime() else result.toLocalDate()
  }
  else -> throw IllegalArgumentException("Temporal not supported")
}
