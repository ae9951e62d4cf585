/*
 * Sends periodic heartbeats for a stream once the first DRM response has arrived, and registers a
 * handler that stops the stream through the same service. The first heartbeat waits the
 * first-heartbeat delay and later ones wait the regular period. Each run of heartbeats sits under
 * an inactivity timeout that restarts after every successful send; when it expires, an error is
 * reported and the loop carries on.
 */
package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import app.ovp.error.HeartbeatError
import ovp.headers.OvpHeaderConfig
import heartbeat.model.OvpHeartbeatStartRequestPayload
import heartbeat.model.OvpHeartbeatStopRequestPayload
import heartbeat.model.V2HeartbeatParams
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import app.player3.LogLevel
import logging.Logger2
import app.streams.api.HeartbeatService

internal class DrmAuthHeartbeatAlgorithm(
    private val params: V2HeartbeatParams,
    private val headerConfig: OvpHeaderConfig,
    private val heartbeatService: HeartbeatService,
    private val firstDrmResponseDeferred: Deferred<Unit>,
    private val heartbeatAlgorithmUtil: RetryPolicy
) : HeartbeatAlgorithm {
    /**
     * Cleared on the first send attempt, so only the very first wait uses firstHeartbeatDelay,
     * even if that attempt fails.
     */
    private var firstHeartbeatPending = true

    override suspend fun HeartbeatScope.execute() {
        // Suspends until the first DRM response completes, so nothing is sent or registered before
        // then.
        firstDrmResponseDeferred.await()
        registerStopHandler { timeSinceStart, _ ->
            heartbeatService.stopStream(
                params.url,
                headerConfig,
                OvpHeartbeatStopRequestPayload(timeSinceStart?.inWholeMilliseconds)
            )
        }
        // This loop never exits on its own; after each success or reported timeout, it re-enters
        // with a fresh timeout window.
        while (true) {
            withInactiveStreamingTicketTimeout(this) {
                while (true) {
                    val delayInterval = if (firstHeartbeatPending) params.firstHeartbeatDelay else params.heartbeatPeriod
                    Logger2.log(LogLevel.DEBUG, tag) { "${if (firstHeartbeatPending) "first" else "next"} heartbeat in $delayInterval" }
                    delay(delayInterval)
                    val result = trySendHeartbeat(this@execute)

                    // a successful heartbeat ends the block, which restarts the inactivity timeout
                    val exception = result.exceptionOrNull() as HeartbeatError? ?: return@withInactiveStreamingTicketTimeout
                    // Failures the policy would retry are only logged, and the loop keeps sending
                    // under the same timeout window.
                    if (!heartbeatAlgorithmUtil.shouldRetry(exception)) {
                        reportError(exception.code, exception.message ?: exception::class.java.simpleName, exception)
                    }
                    Logger2.log(LogLevel.ERROR, tag, exception) { "sending heartbeat failed but the stream allowed to continue" }
                }
            }
        }
    }

    private suspend fun trySendHeartbeat(scope: HeartbeatScope) = scope.sendTimed { duration ->
        firstHeartbeatPending = false
        Logger2.log(LogLevel.INFO, scope.tag) { "sending heartbeat: ${params.url}" }
        heartbeatService.sendHeartbeat(
            params.url,
            headerConfig,
            OvpHeartbeatStartRequestPayload(duration?.inWholeMilliseconds)
        )
    }


    private suspend fun withInactiveStreamingTicketTimeout(scope: HeartbeatScope, block: suspend () -> Unit) {
        try {
            withTimeout(params.inactiveStreamingTicketDuration) {
                block()
            }
        } catch (exception: TimeoutCancellationException) {
            // Reporting here instead of rethrowing lets the outer loop open a new timeout window.
            scope.reportError("HEC", "a successful heartbeat hasn't been seen in ${params.inactiveStreamingTicketDuration.inWholeMilliseconds}ms", exception)
        }
    }
}
