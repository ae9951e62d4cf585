/*
 * Implements DateUtil with SimpleDateFormat instances, each built on first use and reused by every
 * later call. Each helper wraps the millisecond timestamp in a Date and formats it in the default
 * time zone.
 */
package com.sky.core.player.sdk.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@InternalCoreVideoApi
class DateUtilImpl() : DateUtil {

    /**
     * Most patterns are pinned to the UK locale, so day and month names do not follow the device
     * locale.
     */
    private val dateOnlyFormat by lazy { SimpleDateFormat("EEE, d MMM", Locale.UK) }
    private val dateTimeFormat by lazy { SimpleDateFormat("EEE, d MMM HH:mm", Locale.UK) }
    private val timeOfDayFormat by lazy { SimpleDateFormat("HH:mm", Locale.UK) }
    private val isoFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK) }
    private val shortTimeFormat by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    private val dateFormatter by lazy { SimpleDateFormat("EEE d MMM", Locale.UK) }
    private val alternateFormat by lazy { SimpleDateFormat("HH:mm:ss", Locale.UK) }

    /**
     * Returns the shared "EEE d MMM" instance itself, so any change a caller makes to it, such as
     * a new time zone, is seen by later callers.
     */
    override fun getDateFormat(): SimpleDateFormat = dateFormatter
    override fun formatDateTime(timestamp: Long): String =
        dateTimeFormat.format(Date(timestamp))

    override fun formatTimeOfDay(timestamp: Long): String =
        alternateFormat.format(Date(timestamp))

    override fun formatDate(timestamp: Long): String =
        dateOnlyFormat.format(Date(timestamp))

    override fun formatShortTime(timestamp: Long): String =
        timeOfDayFormat.format(Date(timestamp))

    companion object
}
