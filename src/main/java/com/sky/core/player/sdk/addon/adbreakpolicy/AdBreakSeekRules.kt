package com.sky.core.player.sdk.addon.adbreakpolicy

/**
 * Hold config data to define how a user can seek in relation to ad breaks.
 * @param alwaysShowPreroll Ad break should only be shown if requesting a seek from the start of the video
 * @param ignoreWatchedFlag Ignore the watched flag
 * @param enforcementStrategy How can a user seek when ad breaks are enforced
 */
public data class AdBreakSeekRules(
    val alwaysShowPreroll: Boolean = true,
    val ignoreWatchedFlag: Boolean = true,
    val enforcementStrategy: AdBreakSeekPolicyEnforcementStrategy = AdBreakSeekPolicyEnforcementStrategy.CLOSEST,
    /** The maximum number of ad breaks to play before the seek target. Defaults to 1 which means only play the closest ad break. */
    val maxAdBreaksToPlayOnSeek: Int = 1,
    val ignoreContentPlaybackTime: Boolean = true,
    /** Threshold in seconds. if user has watch MORE than this, then play ad breaks on seek */
    val contentPlaybackThreshold: Int = 300,
)
