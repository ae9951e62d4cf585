package com.sky.core.player.sdk.addon.adbreakpolicy

/**
 * Wrapper class for the config data for the Ad Break Policy Add-on.
 */
internal data class AdBreakPolicyConfiguration(
    val contentPlaybackThresholdInSeconds: Int,
    val ignoreWatchedFlag: Boolean,
)
