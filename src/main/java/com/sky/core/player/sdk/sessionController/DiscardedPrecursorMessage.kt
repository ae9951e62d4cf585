/*
 * Builds, only when invoked, the log text for a precursor response that arrived after the session
 * stopped.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorUpdate

class DiscardedPrecursorMessage(private val response: PrecursorUpdate) : () -> String? {
    override fun invoke(): String? = "discarding precursor response as it was received after session was stopped: $response"
}
