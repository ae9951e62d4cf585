package com.galratec.feature.viewhistory.enricher

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.Group2
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.Series
import app.catalog.model.SingleLiveEvent
import app.catalog.model.TileOverlay
import com.dortano.core.lazyload.mapValues

/**
 * Applies view-history [TileOverlay]s onto catalog content, writing each overlay
 * straight onto the matching tile's metadata.
 */
internal fun applyGroupOverlays(group: Group2, overlays: Map<String, TileOverlay>): Group2 =
    overlayGroup(overlays, group)

internal fun applyRailOverlays(rail: RailDefinition, overlays: Map<String, TileOverlay>): RailDefinition =
    overlayRail(overlays, rail)

/**
 * Single-tile entry point, sharing the same lookup used for tiles inside rails.
 */
internal fun applyTileOverlays(tile: Content, overlays: Map<String, TileOverlay>): Content =
    resolveTileOverlay(tile, overlays)

/**
 * Returns [group] with every rail and every tile in those rails decorated from [overlays].
 *
 * Returns the original [group] instance (no copy) when no nested type changed.
 */
private fun overlayGroup(overlays: Map<String, TileOverlay>, group: Group2): Group2 {
    // Skips the rail walk entirely, which also means an empty map never clears overlays already on
    // tiles.
    if (overlays.isEmpty()) return group
    val newRails = group.rails.map { rail -> overlayRail(overlays, rail) }
    // Keeps the original instance when equal, so identity and equality checks downstream see no
    // change.
    return if (newRails == group.rails) group else group.copy(rails = newRails)
}

/**
 * Returns [rail] with each tile overlaid. Returns the original [rail] when there are no overlays
 * or the rail is not a [CollectionRail].
 */
private fun overlayRail(overlays: Map<String, TileOverlay>, rail: RailDefinition): RailDefinition {
    // Only collection rails hold tiles to decorate; any other rail type passes through as is.
    if (overlays.isEmpty() || rail !is CollectionRail) return rail
    // The tile collection is rebuilt through lazyload's mapValues, so a copy is made even when no
    // tile matched.
    return rail.copy(tiles = rail.tiles.mapValues { tile -> overlayTile(overlays, tile) })
}

/** Resolves [tile]'s own overlay into its metadata, returning it unchanged when there is none. */
private fun overlayTile(overlays: Map<String, TileOverlay>, tile: Content): Content =
    resolveTileOverlay(tile, overlays)

/**
 * Returns [tile] with its own [TileOverlay] (looked up by its view-history id) set on its
 * metadata, or [tile] unchanged when no overlay matches.
 */
private fun resolveTileOverlay(tile: Content, overlays: Map<String, TileOverlay>): Content {
    // The overlay map is keyed by tellaVanId, so look up by that.
    val key = tileOverlayKey(tile) ?: return tile
    // Tiles without a view-history id, or with no entry in the map, keep whatever overlay they
    // already carry.
    val overlay = overlays[key] ?: return tile
    return withOverlayMetadata(tile, overlay)
}

/** The [TileOverlay] lookup key for [tile]: the view-history id on a viewable tile, else null. */
private fun tileOverlayKey(tile: Content): String? = when (tile) {
    is Episode -> tile.tellaVanId
    is Programme -> tile.tellaVanId
    is Series -> tile.tellaVanId
    is SingleLiveEvent -> tile.tellaVanId
    else -> null
}

/** Copies [overlay] onto [tile]'s metadata for the viewable content types that carry it. */
private fun withOverlayMetadata(tile: Content, overlay: TileOverlay): Content = when (tile) {
    is Programme -> tile.copy(metadata = tile.metadata.copy(tileOverlay = overlay))
    is Episode -> tile.copy(metadata = tile.metadata.copy(tileOverlay = overlay))
    is Series -> tile.copy(metadata = tile.metadata.copy(tileOverlay = overlay))
    is SingleLiveEvent -> tile.copy(metadata = tile.metadata.copy(tileOverlay = overlay))
    else -> tile
}
