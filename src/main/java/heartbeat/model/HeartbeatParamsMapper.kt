/*
 * Builds V2HeartbeatParams from a playback heartbeat payload, converting its millisecond timing
 * fields into Durations.
 */
package heartbeat.model

import kotlin.time.Duration.Companion.milliseconds
import ovp.playback.HeartbeatPayload

/**
 * Any null timing field throws IllegalStateException via error(); for example, a heartbeatPeriod
 * of 30000 becomes 30 seconds.
 */
fun toHeartbeatParams(payload: HeartbeatPayload): V2HeartbeatParams =
    V2HeartbeatParams(
        payload.url,
        (payload.firstHeartbeatDelay?.milliseconds ?: error("First heartbeat delay is missing (it is mandatory for concurrency V2 flow)")),
        (payload.heartbeatPeriod?.milliseconds ?: error("Heartbeat period delay is missing (it is mandatory for concurrency V2 flow)")),
        (payload.inactiveStreamingTicketDuration?.milliseconds ?: error("Inactive streaming ticket duration is missing (it is mandatory for concurrency V2 flow)")),
    )
