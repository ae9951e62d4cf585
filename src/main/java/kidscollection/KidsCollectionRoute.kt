package kidscollection

import kotlinx.serialization.Serializable

/**
 * A collection opened in the kids browse container; the arguments are the collection detail
 * route's, in its order (the collection screen reads them by name).
 */
@Serializable
data class KidsCollectionRoute(
    val id: String,
    val pageId: String?,
    val tileId: String?,
    val originRailId: String?,
    val showConnectedIcon: Boolean,
)
