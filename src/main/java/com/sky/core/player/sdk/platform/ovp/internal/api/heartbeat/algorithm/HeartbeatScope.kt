package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import app.playout.HeartbeatRequestPayload
import kotlin.time.Duration

internal interface HeartbeatScope {


    val tag: String


    suspend fun <T> sendWithState(
        sender: suspend (HeartbeatRequestPayload) -> T
    ): Result<T>

    /**
     * Declared as Nothing, so it never returns; callers can treat the call as ending the heartbeat
     * loop.
     */
    fun reportError(sessionErrorCode: String, description: String, cause: Throwable): Nothing

    suspend fun <T> sendTimed(
        sender: suspend (duration: Duration?) -> T
    ): Result<T>

    /**
     * The handler gets the elapsed duration and the current payload, both provided by the scope
     * when stopping.
     */
    fun registerStopHandler(
        stopHandler: suspend (duration: Duration?, state: HeartbeatRequestPayload) -> Unit
    )
}
