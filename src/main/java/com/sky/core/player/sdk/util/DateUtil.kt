/*
 * Declares a source of a fixed SimpleDateFormat plus helpers that turn millisecond timestamps into
 * display strings.
 */
package com.sky.core.player.sdk.util

import java.text.SimpleDateFormat

@InternalCoreVideoApi
interface DateUtil {
    fun getDateFormat(): SimpleDateFormat
    fun formatDateTime(timestamp: Long): String
    fun formatTimeOfDay(timestamp: Long): String
    fun formatDate(timestamp: Long): String
    fun formatShortTime(timestamp: Long): String
}
