/*
 * Describes one media route together with the kind of change reported about it, and renders it as
 * a compact one-line log string.
 */
package com.sky.core.player.addon.common.playout

data class MediaRouteInfo(
    val action: Action,
    val name: String? = null,
    val description: String? = null,
    val enabled: Boolean = false,
    val default: Boolean = false,
    val selected: Boolean = false,
    val bluetooth: Boolean = false,
    val deviceType: Int = 0,
    val playbackType: Int = 0,
    val displayName: String? = null,
) {
    enum class Action {
        LIST,
        ADDED,
        UPDATED,
        REMOVED,
        SELECTED,
        UNSELECTED,
    }

    /**
     * Each flag fills one slot, so an enabled, selected route that is neither default nor
     * Bluetooth shows "(es  )"; null text fields print as null.
     */
    override fun toString(): String =
        "[" + action.name + "]" +
            "(" + (if (enabled) "e" else " ") + (if (selected) "s" else " ") + (if (default) "d" else " ") + (if (bluetooth) "b" else " ") + ") " +
            name + " - " + description +
            ", dt: " + deviceType +
            ", pt: " + playbackType +
            ", dn: " + displayName
}
