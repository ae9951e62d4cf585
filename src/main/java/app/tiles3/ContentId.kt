package app.tiles3

import app.pages.Page
import app.rails.Rail

/**
 * Tags an id with its kind, so page, rail and tile ids never mix.
 */
sealed interface ContentId {
    data class PageId(val pageId: Page.Id): ContentId
    data class RailId(val railId: Rail.Id): ContentId
    data class TileId(val tileId: TrackableItem.Id): ContentId
}
