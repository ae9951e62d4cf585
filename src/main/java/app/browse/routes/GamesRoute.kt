/*
 * Serializable arguments for the games screen, read back by GamesRouteState; only pageId and
 * tileId may be null.
 */
package app.browse.routes

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.galratec.navigation.ui.navigation.browse.GamesRoute")
data class GamesRoute(
    val url: String,
    val name: String,
    val pageId: String?,
    val tileId: String?,
    val contentExperienceFeatures: List<String>,
)
