/*
 * Computes how far apart two temporals are in whole days, hours, minutes or seconds, as a
 * non-negative Int. The distance methods take the absolute value of the signed between methods.
 * Day counting first converts each value to a local date, or to a local date-time when useDateTime
 * is set, and places an Instant in the configured zone. Hour, minute and second counts pass the
 * values unchanged to ChronoUnit.
 */
package com.dortano.legacy.collectionadapter.adapter

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.Temporal
import kotlin.math.abs

internal class TemporalDistance(private val zoneId: ZoneId) {

    /**
     * Returns the difference in days
     */
    fun distanceInDays(initial: Temporal, otherTemporal: Temporal, useDateTime: Boolean = false): Int {
        // The sign is dropped, so swapping the arguments gives the same result.
        return abs(daysBetween(initial, otherTemporal, useDateTime))
    }

    fun distanceInHours(initial: Temporal, otherTemporal: Temporal): Int {
        return abs(hoursBetween(initial, otherTemporal))
    }

    fun distanceInMinutes(initial: Temporal, otherTemporal: Temporal): Int {
        return abs(minutesBetween(initial, otherTemporal))
    }

    fun distanceInSeconds(initial: Temporal, otherTemporal: Temporal): Int {
        return abs(secondsBetween(initial, otherTemporal))
    }

    // Converts to a local date, or a local date-time when useDateTime is set
    private fun toDateUnit(temporal: Temporal, useDateTime: Boolean): Temporal {
        // ZonedDateTime keeps its own wall-clock fields and ignores zoneId. Any other type,
        // LocalDate included, throws IllegalArgumentException.
        return when (temporal) {
            is ZonedDateTime -> if (useDateTime) {
                temporal.toLocalDateTime()
            } else {
                temporal.toLocalDate()
            }
            is LocalDateTime -> if (useDateTime) {
                temporal
            } else {
                temporal.toLocalDate()
            }
            is Instant -> {
                // The calendar date of an Instant depends on the zone. For example,
                // 2024-03-01T23:30Z in a UTC+2 zone gives 2024-03-02.
                val zonedDateTime = temporal.atZone(zoneId)
                if (useDateTime) {
                    zonedDateTime.toLocalDateTime()
                } else {
                    zonedDateTime.toLocalDate()
                }
            }
            else -> throw IllegalArgumentException("Temporal type not supported")
        }
    }

    fun daysBetween(initial: Temporal, otherTemporal: Temporal, useDateTime: Boolean): Int {
        val initialDate = toDateUnit(initial, useDateTime)
        val otherDate = toDateUnit(otherTemporal, useDateTime)
        // Whole days only. From 23:59 on one day to 00:01 the next gives 1 with dates, but 0 with
        // useDateTime, because under 24 hours pass.
        return ChronoUnit.DAYS.between(initialDate, otherDate).toInt()
    }

    /**
     * The count truncates toward zero, so 90 minutes gives 1 hour.
     */
    fun hoursBetween(initial: Temporal, otherTemporal: Temporal) =
        ChronoUnit.HOURS.between(initial, otherTemporal).toInt()

    fun minutesBetween(initial: Temporal, otherTemporal: Temporal) =
        ChronoUnit.MINUTES.between(initial, otherTemporal).toInt()

    fun secondsBetween(initial: Temporal, otherTemporal: Temporal): Int =
        ChronoUnit.SECONDS.between(initial, otherTemporal).toInt()

}
