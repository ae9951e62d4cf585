/*
 * Bundles the session metadata and addon manager so they travel as one argument.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.AddonManager

internal data class SessionAdManagerArgs(
    val sessionMetadata: SessionMetadata,
    val addonManager: AddonManager,
)
