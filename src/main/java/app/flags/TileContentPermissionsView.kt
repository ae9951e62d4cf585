package app.flags

/**
 * [hasContentPermission] is true if the tile has permission to display the content it represents, false otherwise.
 */
data class TileContentPermissionsView(
    val tileId: String,
    val hasContentPermission: Boolean
)
