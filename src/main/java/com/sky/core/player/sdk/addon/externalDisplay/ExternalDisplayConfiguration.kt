/*
 * Holds whether handling is enabled, the action to take, KillSession by default, and an optional
 * display-name override that exempts a matching display.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import com.sky.core.player.sdk.addon.DisplayOnStateOverride

data class ExternalDisplayConfiguration(
    val enabled: Boolean,
    val action: ExternalDisplayAction = ExternalDisplayAction.KillSession(),
    val displayOnStateOverride: DisplayOnStateOverride? = null
) {
    // displayOnStateOverride does not take part in equality
    override fun equals(other: Any?): Boolean {
        if (other !is ExternalDisplayConfiguration) return false
        return enabled == other.enabled && action == other.action
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    override fun hashCode(): Int = enabled.hashCode() * 31 + action.hashCode()
}
