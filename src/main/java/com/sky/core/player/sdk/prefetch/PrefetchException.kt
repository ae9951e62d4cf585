/*
 * Exception type for prefetch failures, built from a message and an optional status code.
 */
package com.sky.core.player.sdk.prefetch

internal class PrefetchException(message: String, statusCode: Int?) : Exception(message)
