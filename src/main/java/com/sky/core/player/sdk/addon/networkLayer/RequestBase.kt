package com.sky.core.player.sdk.addon.networkLayer

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Base class for building an OkHttp [Request].
 */
internal abstract class RequestBase {

  /**
   * One builder is shared by every call on this instance, so headers, cache control, tags and the
   * body set by send all accumulate on it until buildRequest is called.
   */
  private val requestBuilder = Request.Builder()

  /**
   * Build the request
   */
  fun buildRequest(): Request {
    return OkHttp3Instrumentation.build(requestBuilder)
  }

  /**
   * Force to make request to network
   */
  fun forceNetwork() {
    requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
  }

    /**
     * Returns the underlying request builder.
     */
  protected fun getRequestBuilder(): Request.Builder = requestBuilder

  /**
   * Sets the request headers, adding the given User-Agent.
   */
  fun addHeaders(headers: Map<String, String>, userAgent: String) {
    // Replaces any headers set earlier rather than merging, and a "User-Agent" key in the map is
    // overwritten by the userAgent argument.
    requestBuilder.headers(headers.toMutableMap().apply { this["User-Agent"] = userAgent }.toHeaders())
  }

  /**
   * Sets a custom connect timeout for this request.
   */
  fun setConnectTimeout(value: Int) {
      // Stored as a typed tag so TimeoutInterceptor can read it back by class; a second call
      // replaces the first.
      requestBuilder.tag(ConnectTimeoutTag::class.java, ConnectTimeoutTag(value))
  }

  abstract fun send(
    httpUrl: HttpUrl,
    parameters: Map<String, Any>?,
    query: Map<String, Any>?,
  )
}
