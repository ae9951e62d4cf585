/*
 * Immutable media route record tagged with the action that produced it, plus a compact one-line
 * debug text.
 */
package app.ads.playout

data class MediaRoute(
    val action: RouteAction,
    val name: String?,
    val description: String?,
    val enabled: Boolean,
    val active: Boolean,
    val selected: Boolean,
    val bluetooth: Boolean,
    val deviceType: Int,
    val playbackType: Int,
    val displayName: String?,
) {
    enum class RouteAction() {
        LIST,
        ADDED,
        UPDATED,
        REMOVED,
        SELECTED,
        UNSELECTED
    }

    // Compact debug form; flag letters: e = enabled, s = selected, d = active, b = bluetooth
    override fun toString(): String {
        var result = ""
        result += "[${action.name}]"
        // Absent flags print as spaces to keep a fixed width; enabled and bluetooth only gives (e
        // b).
        result += "(${if (enabled) "e" else " "}${if (selected) "s" else " "}${if (active) "d" else " "}${if (bluetooth) "b" else " "}) "
        // A null name or description prints as null.
        result += "$name - $description"
        result += ", dt: $deviceType"
        result += ", pt: $playbackType"
        result += ", dn: $displayName"
        return result
    }
}
