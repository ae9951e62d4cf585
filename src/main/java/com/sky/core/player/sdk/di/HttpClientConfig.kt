package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient

/**
 * A simplified HttpClient configuration.
 */
internal class HttpClientConfig (
    /**
     * The OkHttpClient to be used for HTTP requests.
     */
    val okHttpClient: OkHttpClient,
    /**
     * The maximum number of concurrent HTTP requests, or null.
     */
    val concurrentRequestLimit: Int?
)
