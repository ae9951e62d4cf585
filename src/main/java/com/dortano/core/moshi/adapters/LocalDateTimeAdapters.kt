/*
 * Reads and writes LocalDateTime properties marked LocalDateTimeYoda as "yyyy-MM-dd HH:mm:ss" text
 * with an optional fraction of a second.
 */
package com.dortano.core.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

/**
 * Json adapter for LocalDateTime.
 */
object LocalDateTimeAdapters {

    @LocalDateTimeYoda
    @FromJson
    fun localDateTimeFromJson(date: String?): LocalDateTime? {
        return date?.let {
            LocalDateTime.parse(it, FORMATTER)
        }
    }

    @ToJson
    fun localDateTimeToJson(@LocalDateTimeYoda value: LocalDateTime): String = value.format(FORMATTER)

    /**
     * The fraction takes zero to three digits after a point, so "2021-03-04 05:06:07.25" parses to
     * 250 ms, and a whole second prints no point.
     */
    private val FORMATTER = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd HH:mm:ss")
        .optionalStart()
        .appendFraction(ChronoField.MICRO_OF_SECOND, 0, 3, true)
        .toFormatter()
}
