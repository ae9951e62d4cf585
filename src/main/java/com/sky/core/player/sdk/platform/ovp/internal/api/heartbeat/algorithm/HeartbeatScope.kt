/*
 * Defines what a heartbeat algorithm can do while it runs: send requests with the current payload
 * state or with an elapsed duration, each wrapped in a Result, report a fatal error, and register
 * what to send on stop.
 */
package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import app.player3.LogLevel
import app.playout.HeartbeatRequestPayload
import logging.Logger2
import kotlin.time.Duration

internal interface HeartbeatScope {


    val tag: String


    suspend fun <T> sendWithState(
        sender: suspend (HeartbeatRequestPayload) -> T
    ): Result<T>

    /**
     * Returns Nothing, so a caller never continues past this call.
     */
    fun reportError(sessionErrorCode: String, description: String, cause: Throwable): Nothing

    suspend fun <T> sendTimed(
        sender: suspend (duration: Duration?) -> T
    ): Result<T>

    fun registerStopHandler(
        stopHandler: suspend (duration: Duration?, state: HeartbeatRequestPayload?) -> Unit
    )
}

/** Logs a line under the scope's tag. */
internal fun HeartbeatScope.logIt(level: LogLevel, throwable: Throwable? = null, message: () -> String) =
    Logger2.log(level, tag, throwable, message)
