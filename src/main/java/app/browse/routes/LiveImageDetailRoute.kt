/*
 * Serializable argument for the live image detail screen: one required tile id.
 */
package app.browse.routes

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.galratec.navigation.ui.navigation.browse.LiveImageDetailRoute")
data class LiveImageDetailRoute(
    val tileId: String,
)
