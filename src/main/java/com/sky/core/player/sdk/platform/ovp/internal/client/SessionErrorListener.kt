package com.sky.core.player.sdk.platform.ovp.internal.client

/**
 * Receives heartbeat failures as a code and description pair rather than as an exception.
 */
interface SessionErrorListener {
    /**
     * Called when a heartbeat session error occurs.
     * @param sessionErrorCode Heartbeat error code
     * @param description Heartbeat error description
     */
    fun onSessionError(sessionErrorCode: String, description: String)
}
