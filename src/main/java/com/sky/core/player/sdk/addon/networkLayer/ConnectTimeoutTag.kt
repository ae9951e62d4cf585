package com.sky.core.player.sdk.addon.networkLayer

/**
 * Sentinel class for attaching custom connection timeout settings to outgoing requests.
 *
 * This tag is added to OkHttp requests via `Request.Builder.tag()`, allowing the [TimeoutInterceptor]
 * to override the default [OkHttpClient] connection timeout in real-time.
 */
internal class ConnectTimeoutTag(val connectTimeoutMs: Int)
