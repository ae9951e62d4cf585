/*
 * Declares the lookups that map a request to endpoint settings, and the values they return. Keyed
 * lists one entry per CDN URL with its retry timings. AbsoluteUrl carries only timings, for
 * requests that already have a full URL.
 */
package com.dortano.backend.endpointconfiguration

import kotlin.jvm.JvmInline
import kotlin.time.Duration
import okhttp3.HttpUrl

interface EndpointConfiguration {

    fun forUrl(url: HttpUrl): Keyed

    fun absoluteUrl(): AbsoluteUrl

    fun forKey(key: ConfigKey): Keyed

    data class AbsoluteUrl(val attempts: RequestAttempts)

    @JvmInline
    value class EndpointKey(val value: String) {
        override fun toString(): String = value

        companion object {
            /**
             * Compared against Entry.cdn when a single default CDN entry is chosen.
             */
            val DEFAULT: EndpointKey = EndpointKey("default")

            fun defaultKey(): EndpointKey = DEFAULT
        }
    }

    @JvmInline
    value class ConfigKey(val key: String) {
        override fun toString(): String = key
    }

    data class Keyed(val entries: List<Entry>) {

        data class Entry(
            val useIxleVia: Boolean,
            val url: HttpUrl,
            val attempts: RequestAttempts,
            val cdn: EndpointKey,
        )
    }

    data class RequestAttempts(
        val timeouts: List<Duration>,
        val backoffs: List<Duration>? = null,
    )
}
