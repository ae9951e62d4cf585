/*
 * Rebuilds GroupDetailRoute from the saved-state arguments and exposes its values through the
 * GroupDetailHeader properties, converting ids into catalog id types once at construction.
 */
package app.groupdetail

import androidx.lifecycle.SavedStateHandle
import com.dortano.feature.browse.ui.screens.group.GroupDetailHeader
import androidx.navigation.toRoute
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition

class GroupDetailViewModel(savedStateHandle: SavedStateHandle) : GroupDetailHeader {
    /**
     * The empty type map here matches the one used when the destination is registered; both sides
     * must agree on argument types.
     */
    private val route = savedStateHandle.toRoute(GroupDetailRoute::class, emptyMap())
    private val id = ContentItem.Id.validate(route.id)
    /**
     * Absent optional ids stay null, because let skips the conversion, so only present values are
     * validated or normalized.
     */
    private val parentPageId = route.parentPageId?.let {
        ContentItem.Id.validate(it)
    }
    private val tileId = route.tileId?.let {
        Content.Id.normalize(it)
    }
    private val originRailId: RailDefinition.ContentId? = route.originRailId?.let {
        RailDefinition.ContentId.of(it)
    }
    private val showConnectedIcon = route.showConnectedIcon
    /**
     * The header values are copied straight from the route fields; title is null whenever the
     * caller omitted targetRailLinkId.
     */
    override val title = route.targetRailLinkId

    override val subtitle = id
    override val description = tileId
    override val groupId = parentPageId
    override val isLoading = showConnectedIcon
    override val railId: RailDefinition.ContentId? = originRailId
}
