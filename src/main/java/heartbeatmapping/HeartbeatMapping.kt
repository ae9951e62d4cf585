package heartbeatmapping

import app.playout.Heartbeat
import heartbeat.model.V2HeartbeatParams
import kotlin.time.Duration.Companion.milliseconds

/**
 * The playout response's heartbeat (url, frequency in milliseconds, beats allowed to be missed) as
 * the params of the DRM auth / concurrency heartbeat: the first beat comes one period after the
 * start, and the streaming ticket stays valid while no more than the allowed beats are missed.
 */
fun toV2HeartbeatParams(heartbeat: Heartbeat): V2HeartbeatParams {
    val period = heartbeat.frequency.milliseconds
    return V2HeartbeatParams(
        url = heartbeat.url,
        firstHeartbeatDelay = period,
        heartbeatPeriod = period,
        inactiveStreamingTicketDuration = period * (heartbeat.allowedMissed + 1),
    )
}
