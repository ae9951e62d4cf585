/*
 * Converts ISO-8601 instant strings to java.util.Date and back for Moshi, passing null through
 * unchanged; a malformed string makes Instant.parse throw.
 */
package com.dortano.legacy.collectionadapter.repository.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant
import java.util.Date

object DateJsonAdapter {
    @FromJson
    @Synchronized
    fun decode(value: String?): Date? {
        return if (value != null) Date.from(Instant.parse(value)) else null
    }

    @ToJson
    @Synchronized
    fun encode(date: Date?): String? {
        return date?.toInstant()?.toString()
    }
}
