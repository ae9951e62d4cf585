/*
 * Serializable navigation route carrying the tile id and positions plus optional service and CTA
 * set keys, which SearchActionsMenuSavedState reads back.
 */
package app.search.actionsmenu

import com.dortano.feature.search.ui.screens.actionsmenu.ActionsMenuItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit SerialName fixes the serialized route name apart from this class's own package and
 * name.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.actionsmenu.SearchTileActionsMenuRoute")
internal data class SearchTileActionsMenuRoute(
    override val id: String,
    override val tilePosition: Int,
    override val collectionPosition: Int,
    override val serviceKey: String?,
    override val contextMenuCtaSetKey: String?,
): ActionsMenuItem
