package com.sky.core.player.sdk.addon.networkLayer

/**
 * Encapsulates a network request configuration.
 *
 * @property url The base URL of the request.
 * @property httpMethod Type of the HTTP request.
 * @property parameters Optional map of parameters to be sent as the request body.
 * @property headers Optional map of HTTP headers to apply to the request.
 * @property customTimeout Optional timeout override in milliseconds for this specific request.
 * @property query Optional map of query parameters to append to the request URL.
 * @property enableCaching Flag indicating whether caching should be applied.
 *
 * @constructor Create an immutable request configuration.
 *
 * @throws IllegalArgumentException if [customTimeout] is not positive or exceeds the Int range.
 */
data class Request(
        val url: String,
        val httpMethod: HttpMethod,
        val parameters: Map<String, Any>? = null,
        val headers: Map<String, String> = emptyMap(),
        val customTimeout: Long? = null,
        val query: Map<String, Any>? = emptyMap(),
        val enableCaching: Boolean = false
) {
  /**
   * Only a non-null timeout is checked; null means the 10_000 ms default from getTimeoutMillis
   * applies.
   */
  init {
    customTimeout?.let {
      // Zero and negative values are rejected here with IllegalArgumentException.
      require(it > 0)
      // The Int round trip catches values above Int.MAX_VALUE, e.g. 2_147_483_648 becomes a
      // negative Int and no longer equals the original, so getCustomTimeoutInt can convert without
      // overflow.
      require(it.toInt().toLong() == it) { "Custom timeout exceeds maximum Int value" }
    }
  }

  /**
   * Converts the timeout value to [Int], if present.
   *
   * @return The timeout as [Int], or null if not set.
   */
  fun getCustomTimeoutInt(): Int? = customTimeout?.toInt()

  /**
   * Returns the timeout value in milliseconds, falling back to 10_000L (10s)
   * if [customTimeout] is not specified.
   *
   * @return The timeout value as [Long].
   */
  fun getTimeoutMillis() = customTimeout ?: 10_000L

  companion object {
    /**
     * Always builds a GET with an empty query map, so query parameters cannot be passed through
     * this factory.
     */
    fun create(url: String,
               parameters: Map<String, Any>? = null,
               headers: Map<String, String> = emptyMap(),
               customTimeout: Long? = null,
               enableCaching: Boolean = false) = Request(
            url = url,
            httpMethod = HttpMethod.GET,
            parameters = parameters,
            headers = headers,
            customTimeout = customTimeout,
            query = emptyMap(),
            enableCaching = enableCaching
    )
  }
}
