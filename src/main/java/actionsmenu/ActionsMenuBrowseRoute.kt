package actionsmenu

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.actionsmenu.ActionsMenuNavigationIntent
import com.dortano.feature.browse.ui.BrowseRoute

/**
 * The browse destination an actions menu request opens: a collection or a group, with the page,
 * tile and parent collection it was opened from. The menu carries no connected-icon flag, so the
 * destination opens without it.
 */
fun ActionsMenuNavigationIntent.asBrowseRoute(): BrowseRoute = when (this) {
    is ActionsMenuNavigationIntent.OpenCollections -> BrowseRoute.CollectionDetail(
        collectionId = RailDefinition.ContentId.create(atomId),
        pageId = pageId?.let { ContentItem.Id(it) },
        tileId = tileId?.let { Content.Id(it) },
        parentCollectionId = parentCollectionId?.let { RailDefinition.ContentId.create(it) },
        showConnectedIcon = false,
    )

    is ActionsMenuNavigationIntent.OpenGroup -> BrowseRoute.GroupDetail(
        groupId = ContentItem.Id(groupId),
        parentPageId = parentPageId?.let { ContentItem.Id(it) },
        tileId = tileId?.let { Content.Id(it) },
        parentCollectionId = parentCollectionId?.let { RailDefinition.ContentId.create(it) },
        showConnectedIcon = false,
    )
}
