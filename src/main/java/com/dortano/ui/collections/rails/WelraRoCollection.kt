/*
 * Renders a collection as a vertical lazy list: a header slot first, then one tile per entry of
 * the model's tile list. Each tile gets a viewport position built from its index, which is passed
 * back through the click, more-options and visibility callbacks so callers can tell which tile
 * acted. A per-item wrapper cross-fades between a placeholder and the loaded tile as the item's
 * load state changes. The initial scroll position is derived from scrollIndex and the spacing
 * between items.
 */
package com.dortano.ui.collections.rails

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import adaptive.adaptiveValue
import responsive.responsiveValue
import app.collections.ui.CollectionMeta
import app.collections.ui.WelraRoCollectionUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.itemsIndexed
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.core.compose.viewport.trackViewport
import collections.cta.CollectionsCtaSetUiModel
import app.format.LargeTileDimensionProvider
import app.format.LocalTileDimensionProvider
import app.placeholder.WelraRoPlaceholderTile
import tiles.welraro.WelraRoTile
import tilekeys.tileContentType
import tilekeys.tileKey
import app.tiles3.WelraRoTileUiModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import ui.common.timedRule as impressionRule

/**
 * These getters call composable helpers, so they can only be read inside a composition and are
 * recomputed each time they are read.
 */
private val startPadding: Dp
    @Composable get() = adaptiveValue(16.dp, 32.dp)

private val endPadding: Dp
    @Composable get() = responsiveValue(16.dp, 32.dp, 48.dp)

private val verticalSpacing: Dp
    @Composable get() = adaptiveValue(16.dp, 32.dp)

/**
 * Displays a vertical list of interactive schedule tiles below a header.
 *
 * Loading and error items show a placeholder tile, changes of a tile are cross-faded,
 * and each tile reports its visibility through [onImpressionsVisibilityTracker].
 *
 * @param model The UI model containing the list of tiles to be displayed.
 * @param onTileClick Callback invoked when an individual tile is clicked.
 * @param scrollIndex Index of the tile the list initially scrolls to.
 * @param modifier Optional [Modifier] to be applied to the list.
 * @param topPadding The padding applied above the content.
 * @param bottomPadding The padding applied below the content.
 * @param header A composable slot for a collection header.
 */
@Composable
public fun WelraRoCollection(
    model: WelraRoCollectionUiModel,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onCtaClick: (TrackableItem.Id, CollectionsCtaSetUiModel.Type) -> Unit,
    onMoreOptionsClick: (TrackableItem, CollectionMeta, ViewportPosition) -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
    scrollIndex: Int,
    modifier: Modifier = Modifier,
    topPadding: Dp = 16.dp,
    bottomPadding: Dp = 16.dp,
    header: @Composable () -> Unit,
) {
    // The vertical spacing offset is applied only when the accessibility state local is false;
    // otherwise the initial scroll offset is zero.
    val addVerticalPadding = !LocalAccessibilityState.current
    // The spacing is converted to whole pixels and negated, so with a spacing of 16.dp at density
    // 2 this gives -32.
    val verticalSpacingPx = LocalDensity.current.run {
        if (addVerticalPadding) -verticalSpacing.toPx().toInt() else 0
    }
    // Keying on scrollIndex makes a new scroll state get remembered whenever the index changes;
    // without the key, the first state would be kept and later indices would be ignored.
    val lazyListState = key(scrollIndex) {
        // The list index is scrollIndex + 1 because the header occupies item 0, so scrollIndex 3
        // targets list item 4, the fourth tile; index 0 starts at the very top with no offset.
        rememberLazyListState(
            initialFirstVisibleItemIndex = if (scrollIndex == 0) 0 else scrollIndex + 1,
            initialFirstVisibleItemScrollOffset = if (scrollIndex == 0) 0 else verticalSpacingPx,
        )
    }
    // Every item in the list, including the header, resolves tile dimensions from the large
    // provider.
    CompositionLocalProvider(
        LocalTileDimensionProvider provides LargeTileDimensionProvider(),
    ) {
        LazyColumn(
            modifier = modifier.semantics {
                // The row count covers only the tiles, not the header item, and the layout has a
                // single column.
                this.collectionInfo = CollectionInfo(
                    rowCount = model.tiles.size,
                    columnCount = 1,
                )
            },
            state = lazyListState,
            contentPadding = PaddingValues(
                start = startPadding,
                top = topPadding,
                end = endPadding,
                bottom = bottomPadding,
            ),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        ) {
            // The header is placed before the tiles, which shifts every tile's list index by one.
            item {
                header()
            }
            // The item keys and content types come from tileKey and tileContentType and are
            // applied to each LazyItem in model.tiles.
            itemsIndexed(
                model.tiles,
                tileKey(),
                tileContentType(),
            ) { index, item ->
                val viewportPosition = ViewportPosition(
                    horizontal = ViewportPosition.Horizontal(index),
                    vertical = ViewportPosition.Vertical(1),
                )
                // Each tile's accessibility row index is its position in model.tiles, matching the
                // row count above, which leaves out the header.
                val tileModifier = Modifier
                    .semantics {
                        this.collectionItemInfo = CollectionItemInfo(
                            rowIndex = viewportPosition.horizontal.position,
                            rowSpan = 1,
                            columnIndex = 0,
                            columnSpan = 1,
                        )
                    }
                    .trackViewport(impressionRule) {
                        // Reports the item key, the collection id, the tile index and its
                        // position, with the two optional arguments always passed as null.
                        onImpressionsVisibilityTracker(item.key, model.id.value, index, viewportPosition, null, null)
                    }
                WelraRoLazyTile(
                    item = item,
                    onTileClick = {
                        onTileClick(it, viewportPosition)
                    },
                    onCtaClick = { tileId, ctaType ->
                        onCtaClick(tileId, ctaType)
                    },
                    onMoreOptionsClick = {
                        onMoreOptionsClick(it, model, viewportPosition)
                    },
                    modifier = tileModifier,
                )
            }
        }
    }
}

/**
 * Chooses what one lazy item shows from its load state: loading and error items show the same
 * placeholder, and loaded items show the real tile with their value bound into the click
 * callbacks. A cross-fade runs only when the item's subtype changes, for example from LoadingItem
 * to LoadedItem; a new item of the same subtype updates in place.
 */
@Composable
private fun WelraRoLazyTile(
    item: LazyItem<WelraRoTileUiModel>,
    onTileClick: (TrackableItem) -> Unit,
    onCtaClick: (TrackableItem.Id, CollectionsCtaSetUiModel.Type) -> Unit,
    onMoreOptionsClick: (TrackableItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Because contentKey is the item's class, no transition runs for a new item of the same
    // subtype. Passing null to using turns off size animation, and the outgoing content fades only
    // to 0.7 alpha while the new one fades in.
    AnimatedContent(
        targetState = item,
        modifier = modifier,
        transitionSpec = { fadeIn() togetherWith fadeOut(targetAlpha = 0.7f) using null },
        contentAlignment = Alignment.Center,
        label = "WelraRoLazyTile",
        contentKey = { it::class },
    ) { item ->
        when (item) {
            is LazyItem.LoadingItem -> {
                WelraRoPlaceholderTile(
                    modifier = Modifier,
                )
            }

            is LazyItem.ErrorItem -> {
                WelraRoPlaceholderTile(
                    modifier = Modifier,
                )
            }

            is LazyItem.LoadedItem -> {
                // The tile's value is captured in the click lambdas, so callers receive the loaded
                // model itself; the CTA callback is passed through unchanged.
                WelraRoTile(
                    item.value,
                    { onTileClick(item.value) },
                    onCtaClick,
                    { onMoreOptionsClick(item.value) },
                    Modifier,
                )
            }
        }
    }
}
