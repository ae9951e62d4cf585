package com.dortano.core.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Duration
import java.time.LocalDate

object LocalDateEpochMillisJsonAdapter {

    @FromJson
    @LocalDateEpochMillis
    fun fromJson(value: String?): LocalDate? {
        // Millis are truncated to whole days since the epoch, so 86_399_999 gives 1970-01-01; a
        // non-numeric string is read as an ISO date, as toJson writes it.
        return value?.let { s ->
            s.toLongOrNull()?.let { LocalDate.ofEpochDay(Duration.ofMillis(it).toDays()) } ?: LocalDate.parse(s)
        }
    }

    /**
     * Writes an ISO date such as "1970-01-02", not epoch millis.
     */
    @ToJson
    fun toJson(@LocalDateEpochMillis date: LocalDate?): String? {
        return date?.toString()
    }
}
