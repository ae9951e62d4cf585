/*
 * Holds the arguments for navigating to the collection detail screen. The fixed serial name
 * identifies the route regardless of this class's package.
 */
package collectiondetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.collectiondetail.CollectionDetailRoute")
internal data class CollectionDetailRoute(
    val id: String,
    val pageId: String?,
    val tileId: String?,
    val originRailId: String?,
    val showConnectedIcon: Boolean,
)
