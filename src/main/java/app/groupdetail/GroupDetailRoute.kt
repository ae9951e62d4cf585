/*
 * Navigation arguments for the group detail screen. Only id and showConnectedIcon must be given;
 * targetRailLinkId defaults to null.
 */
package app.groupdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the route's serialized identity independent of this class's own
 * package and name.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.groupdetail.GroupDetailRoute")
internal data class GroupDetailRoute(
    val id: String,
    val parentPageId: String?,
    val tileId: String?,
    val originRailId: String?,
    val showConnectedIcon: Boolean,
    val targetRailLinkId: String? = null,
)
