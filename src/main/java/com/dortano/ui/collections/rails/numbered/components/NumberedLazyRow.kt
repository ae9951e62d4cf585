/*
 * Renders a numbered rail as a LazyRow of NumberedTile items that share one sprite source. A
 * fallback flag is read once per composition and controls three things: item width, whether the
 * sprite shows, and the test tag. Each tile callback goes through NumberedRowCallbacks with the
 * tile's position, built from the row index and the tile's page.
 */
package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import app.collections.ui.CollectionMeta
import app.collections.ui.NumberedCollectionUiModel
import app.tiles3.TrackableItem
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.itemsIndexed
import com.dortano.ui.core.compose.viewport.trackViewport
import mirovel.NumberedBasicItemDimensions
import mirovel.SpriteSource
import mirovel.numberedItemWidthByFallbackMode
import numbered.NumberedTile
import ui.common.ViewportPosition
import ui.common.timedRule
import ui.tiles.contentTypeProvider
import ui.tiles.keyProvider

/**
 * The numbered rail without the scene stills: a plain row of numbered tiles (sprite number beside
 * each tile) at the basic item dimensions. When the sprite has failed, the tiles show without it.
 */
@Composable
internal fun NumberedLazyRow(
    model: NumberedCollectionUiModel,
    index: Int,
    spriteSource: SpriteSource,
    isEnabled: Boolean,
    spriteStateOnFallback: () -> Boolean,
    modifier: Modifier = Modifier,
    callbacks: NumberedRowCallbacks = NumberedRowCallbacks(),
) {
    // Evaluated once here instead of per tile, so every tile in one composition agrees on the
    // mode.
    val isFallback = spriteStateOnFallback()
    // The width depends on the mode, so switching modes resizes every tile.
    val itemWidth = NumberedBasicItemDimensions.numberedItemWidthByFallbackMode(isFallback)
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .semantics {
                // One row holding every tile, placeholders included.
                collectionInfo = CollectionInfo(1, model.tiles.size)
                // The tag lets tests tell the two modes apart.
                testTag = if (isFallback) "fallback-numbered-rail" else "numbered-rail"
            },
        contentPadding = PaddingValues(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
    ) {
        // Keys and content types come from the same providers as the plain rail, and page is the
        // entry's index in model.tiles. For page 2 on row 4, the position is Vertical(4),
        // Horizontal(2).
        itemsIndexed(
            model.tiles,
            key = keyProvider,
            contentType = contentTypeProvider,
        ) { page, lazyItem ->
            val position = ViewportPosition(ViewportPosition.Vertical(index), ViewportPosition.Horizontal(page))
            // cropX receives the tile's page and cropY the total tile count. Placeholder clicks do
            // nothing. The title shows only when the metadata area is Sponsor.Large. The
            // more-options and tooltip callbacks also receive the model, and impressions carry
            // metadata only for loaded TrackableItem values.
            NumberedTile(
                lazyItem = lazyItem.map(),
                spriteSource = spriteSource,
                showSprite = !isFallback,
                cropX = page,
                cropY = model.tiles.size,
                dimensions = NumberedBasicItemDimensions,
                onClick = { callbacks.onTileClick(it, position) },
                onPlaceholderClick = {},
                onMoreOptionsClick = { callbacks.onMoreOptionsClick(it, model, position) },
                onActionsMenuTooltipRender = { callbacks.onActionsMenuTooltipRender(it, model) },
                onTooltipDismiss = callbacks.onTooltipDismiss,
                showTitle = model.tileMetadataArea == CollectionMeta.Sponsor.Large,
                modifier = Modifier
                    .width(itemWidth)
                    .semantics {
                        // Row 0 of the single row declared on the LazyRow, with the page as its
                        // column.
                        collectionItemInfo = CollectionItemInfo(0, 1, page, 1)
                    }
                    .trackViewport(
                        timedRule = timedRule,
                        onImpression = {
                            val metadata = ((lazyItem as? LazyItem.LoadedItem)?.value as? TrackableItem)?.trackingMetadata
                            callbacks.onImpressionsVisibilityTracker(
                                lazyItem.key,
                                model.id.value,
                                page,
                                position,
                                metadata?.typesUsed,
                                metadata?.styleMap,
                            )
                        },
                    ),
            )
        }
    }
}
