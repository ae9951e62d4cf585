package app.search.actionsmenu

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.catalog.model.RailDefinition
import com.dortano.feature.actionsmenu.ActionsMenuContent
import com.dortano.feature.actionsmenu.analytics.SourceScreen

/**
 * The tile actions menu's arguments, read from its route (TileActionsMenuRoute) in the saved state,
 * under the names its view model reads them by: label is the tile id, status the rail id, unboundId
 * the page id (empty when the menu opens outside a page), position and errorLabelCount the tile's and
 * the rail's positions, collectionIds the types used, pageId the style map, analytics the screen it
 * was opened from, atomId the route's service key.
 */
class TileActionsMenuSavedState(savedStateHandle: SavedStateHandle) : ActionsMenuContent {

    private val route: TileActionsMenuRoute = savedStateHandle.toRoute<TileActionsMenuRoute>(emptyMap())

    override val atomId: String
        get() = route.serviceKey.orEmpty()

    override val unboundId: String
        get() = route.pageId.orEmpty()

    override val status: RailDefinition.ContentId
        get() = RailDefinition.ContentId.of(route.railId)

    override val label: String
        get() = route.id

    override val position: Int
        get() = route.tilePosition

    override val collectionIds: List<String>?
        get() = route.typesUsed

    override val analytics: SourceScreen?
        get() = route.sourceScreen?.let { SourceScreen.fromType(it) }

    override val errorLabelCount: Int
        get() = route.railPosition

    override val pageId: String?
        get() = route.styleMap
}
