package com.sky.core.player.sdk.addon.networkLayer

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that dynamically applies connection timeout settings on a per-request basis.
 *
 * It checks for a [ConnectTimeoutTag] attached to the outgoing OkHttp request, and
 * overrides the connect timeout.
 *
 * Does **not** override `readTimeout` or `writeTimeout` — only `connectTimeout`.
 */
internal class TimeoutInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // Untagged requests return null here and keep the client's connect timeout.
    val customTimeoutTag = request.tag(ConnectTimeoutTag::class.java)

    val modifiedChain = customTimeoutTag?.let {
      // Only the connect timeout is changed for this chain; the tag value is taken as
      // milliseconds.
      chain.withConnectTimeout(it.connectTimeoutMs, TimeUnit.MILLISECONDS)
    } ?: chain

    return modifiedChain.proceed(request)
  }
}
