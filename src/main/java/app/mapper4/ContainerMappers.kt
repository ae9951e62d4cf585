/*
 * Turns page, rail and tile fetchable entities into catalog metadata. Each stored refresh policy
 * is paired with its converted events through toSession, and shared helpers map render hints and
 * actions. The page and tile mappers read refreshPolicy without a null check. The rail mapper
 * yields a null session when its rail has none. Only the tile mapper builds an overlay and
 * attaches live details.
 */
package app.mapper4

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.TileOverlay
import app.fetchable.PageFetchableEntity
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity

// Page with its refresh policy events → metadata
fun PageFetchableEntity.toCarouselModel(): ContentItem.Metadata {
    val p = page
    return ContentItem.Metadata(
        refreshPolicy = p.refreshPolicy.toSession(
            refreshPolicyEvents.map { it.toStartEvent() },
            p.refreshPolicy.cooldown,
        ),
        renderHint = p.renderHint?.toVideoInfo(),
        actions = p.actions?.toWxItem(),
        updatedAt = p.updatedAt,
    )
}

// Rail with its refresh policy events → metadata; no session without a refresh policy
fun RailFetchableEntity.toGridModel(): RailDefinition.Metadata {
    val r = rail
    // The safe call skips the whole toSession call when the rail has no refresh policy, so its
    // events are not even mapped and the session is null.
    return RailDefinition.Metadata(
        refreshPolicy = r.refreshPolicy?.toSession(
            refreshPolicyEvents.map { it.toStopEvent() },
            r.refreshPolicy?.cooldown,
        ),
        renderHint = r.renderHint?.toVideoInfo(),
        actions = r.actions?.toWxItem(),
        updatedAt = r.updatedAt,
    )
}

// Tile with its events, CTA sets and live details → metadata; CTA sets are grouped by key
fun TileFetchableEntity.toPageModel(): Content.Metadata {
    val t = tile
    // The CTA sets are grouped by their feature, so sets that share a feature land in one list
    // under that key. Each set is converted with toTile and keeps its original order.
    return Content.Metadata(
        refreshPolicy = t.refreshPolicy.toSession(
            refreshPolicyEvents.map { it.toSeekEvent() },
            t.refreshPolicy.cooldown,
        ),
        renderHint = t.renderHint?.toVideoInfo(),
        tileOverlay = TileOverlay(
            streamPosition = t.streamPosition,
            ctaSets = ctaSets.groupBy { it.feature }.mapValues { it.value.map { cs -> cs.toTile() } },
            preview = t.preview?.toWxReference(),
        ),
        actions = t.actions?.toWxItem(),
        updatedAt = t.updatedAt,
        hasContentPermissions = isContentPermitted,
        drareLia = drareLia?.toTileModel(),
    )
}
