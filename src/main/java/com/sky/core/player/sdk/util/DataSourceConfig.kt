package com.sky.core.player.sdk.util

import androidx.media3.datasource.DefaultHttpDataSource

/**
 * How an HTTP data source is set up when no configured one is at hand: the user agent (null keeps
 * the platform's), the connect and read timeouts, and whether redirects may switch between http and
 * https.
 */
data class DataSourceConfig(
    val userAgent: String?,
    val connectTimeoutMs: Int,
    val readTimeoutMs: Int,
    val allowCrossProtocolRedirects: Boolean,
) {
    /** A Media3 HTTP data source factory set up from this configuration. */
    fun toHttpDataSourceFactory(): DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setConnectTimeoutMs(connectTimeoutMs)
            .setReadTimeoutMs(readTimeoutMs)
            .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)

    companion object {
        /** Media3's default timeouts, redirects across protocols allowed. */
        fun create(userAgent: String? = null): DataSourceConfig = DataSourceConfig(
            userAgent = userAgent,
            connectTimeoutMs = DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
            readTimeoutMs = DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
            allowCrossProtocolRedirects = true,
        )
    }
}
