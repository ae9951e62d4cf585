/*
 * Declares formatting of Long timestamps into date, time-of-day and combined strings, backed by an
 * exposed DateFormat.
 */
package com.sky.core.player.sdk.util

import java.text.DateFormat

interface TimeFormatter {
    val dateFormat: DateFormat
    fun formatDateTime(timestamp: Long): String
    fun formatShortTime(timestamp: Long): String
    fun formatDate(timestamp: Long): String
    fun formatTimeOfDay(timestamp: Long): String
    fun formatTime(timestamp: Long): String
}
