/*
 * Callback contract for recording CDN request outcomes per endpoint, with a shared ten-minute
 * default interval.
 */
package com.dortano.backend.telemetry

import okhttp3.HttpUrl
import okhttp3.Response
import kotlin.time.Duration.Companion.minutes

interface CdnRequestTracking {
    fun onResponse(endpoint: HttpUrl, response: Response)
    fun onNoResponse(endpoint: HttpUrl)

    companion object Defaults {
        val timeout = 10.minutes
    }
}
