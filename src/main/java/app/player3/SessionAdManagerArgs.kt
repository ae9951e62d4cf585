/*
 * Groups session metadata with an addon manager into one argument value.
 */
package app.player3

import com.sky.core.player.sdk.addon.AddonManager

internal data class SessionAdManagerArgs(
    val sessionMetadata: SessionMetadata,
    val addonManager: AddonManager
)
