package adbreak.policy

/**
 * Configuration class for AdBreakPolicy settings
 *
 * @param contentPlaybackThresholdInSeconds Content playback threshold, in seconds
 * @param ignoreWatchedFlag Whether the watched status of ads is ignored
 */
data class AdBreakPolicyConfiguration(
    val contentPlaybackThresholdInSeconds: Int,
    val ignoreWatchedFlag: Boolean
)
