/*
 * Defines the closed set of navigation requests the tile actions menu can emit. Each one is a
 * NavigationIntent, so a NavigationHandler typed on TileActionsMenuAction can take any of them,
 * and a `when` over this sealed interface must cover every case.
 */
package com.dortano.feature.actionsmenu

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition as Rail
import com.dortano.ui.arch.NavigationIntent

public sealed interface TileActionsMenuAction : NavigationIntent {
    /**
     * Cases with no payload are data objects, so each is a single instance that compares equal
     * wherever it is emitted.
     */
    public data object NavigateBack : TileActionsMenuAction
    public data object Channels : TileActionsMenuAction

    public data class PlayChannel(
        val serviceKey: String,
        val pageId: ContentItem.Id?,
        val railId: Rail.ContentId?,
    ) : TileActionsMenuAction

    public data class OpenCollections(
        val collectionId: Rail.ContentId,
        val pageId: ContentItem.Id?,
        val tileId: Content.Id?,
        val parentCollectionId: Rail.ContentId?,
    ) : TileActionsMenuAction

    public data class OpenGroup(
        val groupId: ContentItem.Id,
        val parentPageId: ContentItem.Id?,
        val tileId: Content.Id?,
        val parentCollectionId: Rail.ContentId?,
    ) : TileActionsMenuAction

    public data class OpenPlaylist(
        val atomId: Rail.AtomId,
        val tileId: Content.Id,
        val railId: Rail.ContentId,
        val pageId: ContentItem.Id?,
    ) : TileActionsMenuAction

    public data class OpenPdp(
        val tileId: Content.Id,
        val railId: Rail.ContentId,
        val pageId: ContentItem.Id?,
    ) : TileActionsMenuAction

    /**
     * Only tileId is required here; the segment lists and serviceKey may be null.
     */
    public data class OpenPaywall(
        val tileId: Content.Id,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
        val serviceKey: String?,
    ) : TileActionsMenuAction

    /**
     * This is the only case with a flag: showTrailer must always be given, while providerVariantId
     * may be null.
     */
    public data class OpenPlayer(
        val tileId: Content.Id,
        val railId: Rail.ContentId,
        val pageId: ContentItem.Id?,
        val providerVariantId: String?,
        val showTrailer: Boolean,
    ) : TileActionsMenuAction
}
