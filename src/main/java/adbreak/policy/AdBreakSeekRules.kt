package adbreak.policy

/**
 * Configuration rules for managing ad break behavior during playback.
 *
 * This data class defines how ad breaks should be handled, particularly during seek operations,
 * including when to respect watched status, playback position thresholds, and enforcement strategies.
 *
 * @property alwaysShowPreroll When false, preroll breaks are removed from the breaks enforced on seek.
 *   Defaults to true.
 * @property ignoreWatchedFlag When true, ads that have been marked as watched still make a break eligible.
 *   When false, only breaks with unwatched ads are eligible. Defaults to true.
 * @property enforcementStrategy Strategy for selecting which ad breaks to play when multiple are available.
 *   Defaults to [EnforcementStrategy.CLOSEST].
 * @property maxAdBreaksToPlayOnSeek Maximum number of ad breaks to enforce when seeking.
 *   Defaults to 1.
 * @property ignoreContentPlaybackTime When true, the playback time threshold is ignored. When false and an
 *   ad break has been watched in full, breaks are only enforced once content playback time exceeds the threshold.
 *   Defaults to true.
 * @property contentPlaybackThreshold Content playback time threshold in seconds.
 *   Only applies when [ignoreContentPlaybackTime] is false. Defaults to 300 seconds (5 minutes).
 */
data class AdBreakSeekRules(
    val alwaysShowPreroll: Boolean = true,
    val ignoreWatchedFlag: Boolean = true,
    val enforcementStrategy: EnforcementStrategy = EnforcementStrategy.CLOSEST,
    val maxAdBreaksToPlayOnSeek: Int = 1,
    val ignoreContentPlaybackTime: Boolean = true,
    val contentPlaybackThreshold: Int = 300,
)
