/*
 * Exception for a failed prefetch VAM request, built from a message and an optional status code.
 */
package com.sky.core.player.sdk.prefetch

class PrefetchVamRequestException(
    message: String,
    statusCode: Int?
) : Exception(message)
