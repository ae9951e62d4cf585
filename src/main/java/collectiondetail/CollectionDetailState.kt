/*
 * Reads CollectionDetailRoute from the saved state once, at construction, and maps its fields onto
 * the CollectionItem properties. Ids become ContentId values, and optional ids pass through
 * validate or normalize only when they are present.
 */
package collectiondetail

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition.ContentId
import com.dortano.feature.browse.ui.screens.collection.CollectionItem

class CollectionDetailState(
    savedStateHandle: SavedStateHandle,
) : CollectionItem {

    private val route = savedStateHandle.toRoute<CollectionDetailRoute>()

    override val id: ContentId = ContentId.create(route.id)

    override val title: String? = route.pageId?.let { ContentItem.Id.validate(it) }

    override val description: String? = route.tileId?.let { Content.Id.normalize(it) }

    override val isEnabled: Boolean = route.showConnectedIcon

    override val reference: ContentId? = route.originRailId?.let { ContentId.create(it) }
}
