/*
 * Converts an Instant to a calendar date in the system default zone.
 */
package app.mapper5

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

fun Instant.toLocalDate2(): LocalDate {
    return this.atZone(ZoneId.systemDefault()).toLocalDate()
}
