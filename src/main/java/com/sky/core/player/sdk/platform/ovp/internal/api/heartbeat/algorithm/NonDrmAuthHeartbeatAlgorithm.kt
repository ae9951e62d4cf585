/*
 * Runs a heartbeat loop for a stream. It first registers a stop request, then sends a heartbeat
 * every frequencyMs in an endless loop, timing each send through the scope. Failures in a row are
 * counted and a success resets the count. The loop ends through reportError once the count exceeds
 * allowedMissed or the retry policy rejects the error.
 */
package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import app.ovp.error.HeartbeatError
import ovp.headers.OvpHeaderConfig
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import logging.Logger
import heartbeat.model.NonDrmAuthHeartbeatParams
import heartbeat.model.OvpHeartbeatStartRequestPayload
import heartbeat.model.OvpHeartbeatStopRequestPayload
import app.streams.api.HeartbeatV1Service

internal class NonDrmAuthHeartbeatAlgorithm(
    private val params: NonDrmAuthHeartbeatParams,
    private val headerConfig: OvpHeaderConfig,
    private val heartbeatService: HeartbeatV1Service,
    private val heartbeatAlgorithmUtil: RetryPolicy,
) : HeartbeatAlgorithm {

    override suspend fun HeartbeatScope.execute() {
        // The stop request carries the elapsed duration from the scope in whole milliseconds, or
        // null when none is given.
        registerStopHandler { elapsed, _ ->
            heartbeatService.stopStream(
                params.url,
                headerConfig,
                OvpHeartbeatStopRequestPayload(elapsed?.inWholeMilliseconds),
            )
        }

        var missedCount = 0
        Logger.d(tag) { "next heartbeat in ${params.frequencyMs.toDuration(DurationUnit.MILLISECONDS)}" }
        delay(params.frequencyMs.toDuration(DurationUnit.MILLISECONDS))

        // The first heartbeat goes out only after one full interval has passed.
        var result = trySendHeartbeat()
        while (true) {
            (result.exceptionOrNull() as HeartbeatError?)?.let { error ->
                // Give up once too many heartbeats in a row failed or the error is not retryable
                if ((++missedCount) > params.allowedMissed || !heartbeatAlgorithmUtil.shouldRetry(error)) {
                    // With allowedMissed of 2, the first two failures in a row continue and the
                    // third reports. Since reportError never returns, the log below runs only when
                    // the loop keeps going.
                    reportError("HEC", error.code, error)
                }
                Logger.e(tag, error) { "sending heartbeat failed but allowed to keep going (missed $missedCount/${params.allowedMissed})" }
            } ?: run { missedCount = 0 }

            Logger.d(tag) { "next heartbeat in ${params.frequencyMs.toDuration(DurationUnit.MILLISECONDS)}" }
            delay(params.frequencyMs.toDuration(DurationUnit.MILLISECONDS))
            result = trySendHeartbeat()
        }
    }

    private suspend fun HeartbeatScope.trySendHeartbeat(): Result<Unit> = sendTimed { elapsed ->
        Logger.i(tag) { "sending heartbeat: ${params.url}" }
        heartbeatService.sendHeartbeat(
            url = params.url,
            ovpHeaderConfig = headerConfig,
            payload = OvpHeartbeatStartRequestPayload(elapsed?.inWholeMilliseconds),
        )
    }
}
