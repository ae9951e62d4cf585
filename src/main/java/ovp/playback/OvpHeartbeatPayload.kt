package ovp.playback

/**
 * The heartbeat set-up handed out by the OVP (or by the prefetch concurrency exchange): where to
 * send heartbeats, how often, and how many may be missed before the stream is stopped.
 */
data class OvpHeartbeatPayload(
    val heartbeatUrl: String,
    val heartbeatPeriodInMillis: Int,
    val heartbeatAllowedMissed: Int,
)
