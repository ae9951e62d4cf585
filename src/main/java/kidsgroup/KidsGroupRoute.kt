package kidsgroup

import kotlinx.serialization.Serializable

/**
 * A group opened in the kids browse container; the arguments are the group detail route's, in its
 * order.
 */
@Serializable
data class KidsGroupRoute(
    val id: String,
    val parentPageId: String?,
    val tileId: String?,
    val originRailId: String?,
    val showConnectedIcon: Boolean,
    val targetRailLinkId: String? = null,
)
