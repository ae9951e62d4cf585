/*
 * Holds the identifiers, tile and rail positions, and optional tracking fields of a tile actions
 * menu route, as one serializable value.
 */
package app.search.actionsmenu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name, not this class's Kotlin name, identifies the type in serialized form.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.actionsmenu.TileActionsMenuRoute")
data class TileActionsMenuRoute(
    val id: String,
    val railId: String,
    val pageId: String?,
    val tilePosition: Int,
    val railPosition: Int,
    val sourceScreen: String?,
    val serviceKey: String?,
    val sponsor: String?,
    val campaignTrackingId: String?,
    val typesUsed: List<String>?,
    val styleMap: String?,
)
