/*
 * Unifies page, rail and tile identifiers under one sealed type with exactly three cases.
 */
package app.tiles3

import app.collections.ui.CollectionMeta
import catalog.Page

sealed interface ContentId {
    data class PageId(val pageId: Page.Id): ContentId
    data class RailId(val railId: CollectionMeta.Id): ContentId
    data class TileId(val tileId: TrackableItem.Id): ContentId
}
