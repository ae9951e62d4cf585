package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import app.player3.LogLevel
import app.playout.HeartbeatRequestPayload
import app.playout.HeartbeatResponsePayload
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.platform.ovp.internal.toRange
import app.streams.api.HeartbeatService2
import heartbeat.model.OvpHeartbeatUserExperienceResponsePayload
import heartbeat.model.OvpHeartbeatUserExperienceStartRequestPayload
import heartbeat.model.OvpHeartbeatUserExperienceStopRequestPayload
import heartbeat.model.V2HeartbeatParams
import app.ovp.error.HeartbeatError
import ovp.headers.OvpHeaderConfig
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * User-experience heartbeat algorithm.
 *
 * - The first heartbeat is sent after the configured first-heartbeat delay, later ones after the heartbeat period.
 * - A stop handler is registered which sends an [OvpHeartbeatUserExperienceStopRequestPayload] and then emits a
 *   stopped state to the heartbeat flow.
 * - If no heartbeat succeeds within the inactive-streaming-ticket duration, an error is reported.
 */
@Instrumented
internal class UserExperienceHeartbeatAlgorithm(
    private val params: V2HeartbeatParams,
    private val headerConfig: OvpHeaderConfig,
    private val heartbeatService: HeartbeatService2,
    private val heartbeatAlgorithmUtil: RetryPolicy,
) : HeartbeatAlgorithm {
    /**
     * Cleared inside the send block of the first attempt, so even a failed first heartbeat
     * switches later waits from the first-heartbeat delay to the heartbeat period.
     */
    private var firstHeartbeat = true

    /**
     * Replay of one means a collector that subscribes late still receives the latest token or the
     * stopped state.
     */
    private val heartbeatFlow = MutableSharedFlow<HeartbeatResponsePayload>(replay = 1)
    override fun heartbeatFlow(): SharedFlow<HeartbeatResponsePayload> = heartbeatFlow.asSharedFlow()

    /* ---------------------------------------------------------------------------------------------------------------
     * Helpers (mapping + logging + error handling)
     * ---------------------------------------------------------------------------------------------------------------*/

    private fun buildHeartbeatRequest(experienceData: HeartbeatRequestPayload): OvpHeartbeatUserExperienceStartRequestPayload =
        with(experienceData) {
            // Stream entries are converted with toRange; a null stream list stays null and is not
            // sent as an empty list.
            OvpHeartbeatUserExperienceStartRequestPayload(
                default = default,
                xpToken = xpToken,
                experienceType = experienceType,
                streams = streams?.map { it.toRange() },
            )
        }

    private fun HeartbeatScope.reportHeartbeatError(error: HeartbeatError) {
        if (heartbeatAlgorithmUtil.shouldRetry(error)) {
            logIt(LogLevel.ERROR, error) { "sending heartbeat failed but the stream allowed to continue" }
            return
        }

        this.reportError(
            error.code,
            error.message ?: error::class.java.simpleName,
            error,
        )
    }

    /**
     * Sends a single heartbeat.
     */
    private suspend fun HeartbeatScope.trySendHeartbeat(): Result<OvpHeartbeatUserExperienceResponsePayload> =
        sendWithState { heartbeatPayload ->
            firstHeartbeat = false

            logIt(LogLevel.INFO) { "sending heartbeat: ${params.url}" }
            heartbeatService.continueStream(params.url, headerConfig, buildHeartbeatRequest(heartbeatPayload))
        }

    /**
     * Ensures that a successful heartbeat is seen within the inactive-streaming-ticket timeout window. If no successful
     * heartbeat is seen within the timeout window, then an error is reported.
     */
    private suspend fun HeartbeatScope.withInactiveStreamingTicketTimeout(block: suspend () -> Unit) {
        try {
            withTimeout(params.inactiveStreamingTicketDuration) {
                block()
            }
        } catch (e: TimeoutCancellationException) {
            // The timeout is caught here and not rethrown, so one lapsed window does not cancel
            // the heartbeat loop.
            reportError(
                "HEC",
                "a successful heartbeat hasn't been seen in ${params.inactiveStreamingTicketDuration.inWholeMilliseconds}ms",
                e,
            )
        }
    }

    /**
     * Registers the stop handler and then runs the heartbeat loop.
     */
    override suspend fun HeartbeatScope.execute() {
        // Registered before the loop starts, so a stop that comes during the first-heartbeat delay
        // is still handled.
        registerStopHandler { _, payload ->
            // If no client heartbeat payload is available, do nothing
            payload ?: return@registerStopHandler

            heartbeatService.stopStreamSession(
                url = params.url,
                ovpHeaderConfig = headerConfig,
                payload =
                    with(payload) {
                        OvpHeartbeatUserExperienceStopRequestPayload(
                            default = default,
                            streams = streams?.map { it.toRange() },
                        )
                    },
            )

            // Emitted only after the stop request returns, and never when the stop payload is
            // null, so subscribers see the stopped state only once the stop was sent.
            heartbeatFlow.emit(HeartbeatResponsePayload(heartbeatStopped = true))
        }

        while (true) {
            // Each pass opens a fresh inactive-streaming-ticket window, so the timeout measures
            // time since the last successful heartbeat, not since playback began. A timeout is
            // reported and the outer loop then starts a new window rather than ending the
            // algorithm.
            withInactiveStreamingTicketTimeout {
                while (true) {
                    val waitTime = if (firstHeartbeat) {
                        // Wait for the firstHeartbeatDelay only if we have not sent a heartbeat yet.
                        params.firstHeartbeatDelay
                    } else {
                        // Send the next heartbeat.
                        params.heartbeatPeriod
                    }
                    logIt(LogLevel.DEBUG) {
                        "${if (firstHeartbeat) "first" else "next"} heartbeat in $waitTime"
                    }

                    // wait
                    delay(waitTime)

                    // Send the heartbeat
                    val heartbeatResult = trySendHeartbeat()
                    // Only a success updates the public flow; failures leave the replayed value
                    // untouched.
                    if (heartbeatResult.isSuccess) {
                        val v2Response = heartbeatResult.getOrThrow()

                        // Push heartbeat success to public flow
                        heartbeatFlow.emit(
                            HeartbeatResponsePayload(
                                xpToken = v2Response.xpToken,
                                invalidateCache = v2Response.purgeCache,
                            ),
                        )
                    }

                    // A successful heartbeat ends the current timeout window; a failed one is handled and retried
                    val error = heartbeatResult.exceptionOrNull() as HeartbeatError?
                        ?: return@withInactiveStreamingTicketTimeout
                    // A retryable error is only logged and the loop keeps sending every heartbeat
                    // period; any other error is reported through the scope, yet the loop still
                    // continues until the window times out or the coroutine is cancelled.
                    reportHeartbeatError(error)
                }
            }
        }
    }
}
