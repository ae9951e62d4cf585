/*
 * Holds an HTTP client together with an optional limit on concurrent requests.
 */
package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient

private class SharedAccessLogicArgs(
    val okHttpClient: OkHttpClient,
    val concurrentRequestLimit: Int?
)
