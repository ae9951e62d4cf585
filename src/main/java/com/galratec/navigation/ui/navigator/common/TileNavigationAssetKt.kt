package com.galratec.navigation.ui.navigator.common

import app.catalog.model.Content
import com.selnelix.domain.common.ContentType
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * The plan picker's target for a tile, as OpenPaywallScreenViaTile asks for it: the tile's id,
 * title and content type (TileAssetMapper's fuller per-type mapping is of another generation).
 */
internal fun toNavigationAsset(tile: Content): UpsellIxviRixIntentParams? =
    UpsellIxviRixIntentParams(
        showTitle = tile.title,
        contentId = tile.id.value,
        programType = ContentType.fromString(tile.type.value),
        videoTitle = tile.title,
    )
