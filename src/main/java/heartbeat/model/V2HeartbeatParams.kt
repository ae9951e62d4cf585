/*
 * Heartbeat settings built by toHeartbeatParams, with all timings held as Durations.
 */
package heartbeat.model

import kotlin.time.Duration

data class V2HeartbeatParams(
    val url: String,
    val firstHeartbeatDelay: Duration,
    val heartbeatPeriod: Duration,
    val inactiveStreamingTicketDuration: Duration,
)
