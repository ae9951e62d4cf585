/*
 * Returns the current date by reading the time of a calendar that one shared DateUtil builds for
 * the given zone.
 */
package com.sky.core.player.sdk.common

import util.DateUtil

import java.util.Date
import java.util.TimeZone

/**
 * Contains common date time utility functions.
 */
object DateTimeUtils {
    private val dateUtil = DateUtil()
    fun getCurrentDate(timeZone: TimeZone): Date {
        return dateUtil.currentCalendar(timeZone).time
    }
}
