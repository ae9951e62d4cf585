package heartbeat.model

/**
 * @param frequencyMs is period between heartbeats
 */
data class NonDrmAuthHeartbeatParams(
    val frequencyMs: Int,
    val allowedMissed: Int,
    val url: String,
)
