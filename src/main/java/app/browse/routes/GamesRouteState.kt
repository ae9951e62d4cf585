/*
 * Decodes GamesRoute from saved state at construction and presents it as a GameItem, passing the
 * ids through the catalog Id helpers.
 */
package app.browse.routes

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.catalog.model.Content
import app.catalog.model.ContentItem
import com.dortano.feature.browse.ui.screens.games.GameItem

class GamesRouteState(savedStateHandle: SavedStateHandle) : GameItem {

    private val route = savedStateHandle.toRoute<GamesRoute>()

    override val name: String = route.name

    override val url: String = route.url

    /**
     * A null pageId gives a null gameId without calling validate.
     */
    override val gameId: String? = route.pageId?.let { ContentItem.Id.validate(it) }

    /**
     * A null tileId likewise skips normalize and leaves thumbnailUrl null.
     */
    override val thumbnailUrl: String? = route.tileId?.let { Content.Id.normalize(it) }

    override val gamerTags: List<String> = route.contentExperienceFeatures
}
