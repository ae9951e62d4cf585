/*
 * Formats epoch-millisecond timestamps into several fixed text patterns for TimeFormatter, and
 * exposes an ISO parser through dateFormat. Each pattern has its own lazy SimpleDateFormat, built
 * by a create function on first use and then reused by every later call. Each public method wraps
 * the Long in a Date and hands it to one of these formats.
 */
package com.sky.core.player.sdk.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class DefaultDateFormatter : TimeFormatter {

    /**
     * Kotlin's default lazy mode is synchronized, so each format is built only once even if
     * several threads reach it first at the same moment.
     */
    private val millisTimeFormat = lazy { createMillisTimeFormat() }
    private val timeFormat = lazy { createTimeFormat() }
    private val dateTimeFormat = lazy { createDateTimeFormat() }
    private val isoUtcFormat = lazy { createIsoUtcFormat() }
    private val isoSecondsFormat = lazy { createIsoSecondsFormat() }
    private val isoFormat = lazy { createIsoFormat() }
    private val gmtTimeFormat = lazy { createGmtTimeFormat() }

    private fun createTimeFormat() = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * The zone is set to UTC, so the literal trailing Z matches the printed clock; for example, 0
     * formats as 1970-01-01T00:00:00.000Z on any device.
     */
    private fun createIsoUtcFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun createDateTimeFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private fun getDateTimeFormat() = dateTimeFormat.value

    private fun getGmtTimeFormat() = gmtTimeFormat.value
    private fun createGmtTimeFormat() = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("GMT") }

    private fun getIsoFormat() = isoFormat.value
    private fun createIsoFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

    fun getIsoSecondsFormatter(): DateFormat = getIsoSecondsFormat()
    private fun getIsoSecondsFormat() = isoSecondsFormat.value
    private fun createIsoSecondsFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

    private fun getMillisTimeFormat() = millisTimeFormat.value
    private fun createMillisTimeFormat(): SimpleDateFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())

    private fun getTimeFormat() = timeFormat.value
    private fun getIsoUtcFormat() = isoUtcFormat.value
    override val dateFormat: DateFormat
        get() = getIsoFormat()

    override fun formatTime(timestamp: Long): String {
        return getDateTimeFormat().format(Date(timestamp))
    }

    override fun formatDate(timestamp: Long): String {
        // Prints only the clock time with milliseconds in the device zone, such as 13:45:07.250,
        // with no date part.
        return getMillisTimeFormat().format(Date(timestamp))
    }

    override fun formatDateTime(timestamp: Long): String {
        // Uses the same pattern as formatDate but is fixed to GMT, so the result does not depend
        // on the device zone.
        return getGmtTimeFormat().format(Date(timestamp))
    }

    override fun formatShortTime(timestamp: Long): String {
        return getTimeFormat().format(Date(timestamp))
    }

    override fun formatTimeOfDay(timestamp: Long): String {
        // Gives the full date and time in UTC with milliseconds, for example
        // 1970-01-01T00:00:00.000Z for 0.
        return getIsoUtcFormat().format(Date(timestamp))
    }

    private companion object
}
