/*
 * Shows a collection as a vertical lazy grid: an optional header row, an optional title row, then
 * one tile per item of the model. Column count, side padding and gutter come from the grid
 * configuration in the composition, so the same tiles give a different layout on different
 * screens. Each tile's row and column are computed once and reused for click callbacks,
 * accessibility collection semantics and impression tracking. For continue-watching collections
 * with accessibility on, a shared list of focus targets is kept in step with the tiles.
 * GridCollection is the public entry and only chooses the full-width or compact tile
 * configuration.
 */
package com.dortano.ui.collections.rails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.itemsIndexed
import com.dortano.ui.core.compose.LocalAccessibilityState as LocalAccessibility
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import config.CompactTileConfig
import config.LocalTileConfig
import responsive.grid.LocalGridConfiguration as LocalTileDimensionProviderHolder
import responsive.responsiveValue
import ui.tiles.LazyTileWithOptions as Tile
import ui.tiles.contentTypeProvider
import ui.tiles.keyProvider
import ui.tiles.roundedTileGridColumnSpan
import ui.tiles.tileGridColumnSpan
import app.tiles3.TrackableItem
import ui.common.OverrideImageError
import ui.common.ViewportPosition
import ui.common.timedRule as impressionVisibilityRule
import kotlin.math.ceil

/**
 * Column count for full-width grids: the configured total columns divided by the rounded tile
 * span, with integer division, so 14 columns with a span of 4 give 3 columns and leave the rest
 * unused.
 */
private val gridColumns: Int
    @Composable get() = LocalTileDimensionProviderHolder.current.totalColumns / roundedTileGridColumnSpan

/**
 * Columns of a grid that is not full width: as many standard tiles as fit the grid's columns.
 */
@Composable
private fun defaultGridColumns(): Int =
    LocalTileDimensionProviderHolder.current.totalColumns / tileGridColumnSpan

/**
 * Default start and end content padding, taken from the grid configuration's horizontal margin.
 */
private val gridHorizontalPadding: Dp
    @Composable get() = LocalTileDimensionProviderHolder.current.horizontalMargin

/**
 * Spacing between tiles in a row; it is always the configured gutter and, unlike the vertical
 * spacing, cannot be overridden by callers.
 */
private val gridTileHorizontalSpacing: Dp
    @Composable get() = LocalTileDimensionProviderHolder.current.gutterWidth

/**
 * Default gap between tile rows; responsiveValue picks one of the two sizes.
 */
private val gridTileVerticalSpacing: Dp
    @Composable get() = responsiveValue(16.dp, 24.dp)

/**
 * Title style is titleLarge, or titleLarge at 32sp, as chosen by responsiveValue.
 */
private val titleTextStyle: TextStyle
    @Composable get() = responsiveValue(
        Theme.typography.titleLarge,
        Theme.typography.titleLarge.copy(fontSize = 32.sp),
    )

/**
 * Shared body of both grid variants; isFullWidth picks the column count and the tile height rule,
 * while the caller supplies the tile configuration through the composition.
 */
@Composable
private fun CollectionLazyVerticalGrid(
    model: CollectionUiModel,
    onTileClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    onImpressionsVisibilityTracker: (
        tileId: String,
        cardId: String,
        index: Int,
        viewportPosition: ViewportPosition,
        audioLanguages: List<String>?,
        dialogueLocale: String?
    ) -> Unit,
    isFullWidth: Boolean,
    modifier: Modifier,
    topPadding: Dp,
    bottomPadding: Dp,
    gridState: LazyGridState,
    isTitleVisible: Boolean,
    isMoreOptionsEnabled: Boolean = false,
    onEmptyClick: () -> Unit = {},
    headerContent: (@Composable () -> Unit)? = null,
    horizontalPadding: Dp = gridHorizontalPadding,
    verticalSpacing: Dp = gridTileVerticalSpacing
) {
    // Every row and column index below is derived from this value, so it must match the
    // GridCells.Fixed count.
    val columns = if (isFullWidth) gridColumns else defaultGridColumns()
    // Only continue-watching collections take part in the accessibility focus handling below.
    val isContinueWatching = model.linkId == CollectionMeta.LinkKind.ContinueWatching
    val isAccessible = LocalAccessibility.current

    // Accessibility focus targets of the tiles, used to move focus after a tile is removed
    val tiles = remember { mutableListOf<AccessibilityFocus>() }
    // The callback given to this effect drops the focus target stored for a tile key, so the list
    // does not keep entries for tiles that are gone.
    ContinueWatchingRemovalAccessibilityFocusEffect(model, tiles) { tileKey ->
        tiles.removeAll { it.tileKey == tileKey }
    }

    // Header and title are full-width items placed before the tiles, so tile indexes still start
    // at 0 and the row and column maths ignores them.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier.semantics {
            // Counts only the tile rows: for example 10 tiles in 4 columns gives 2.5, rounded up
            // to 3 rows; the header and title rows are not included.
            collectionInfo = CollectionInfo(
                rowCount = ceil(model.tiles.size.toFloat() / columns).toInt(),
                columnCount = columns
            )
        },
        state = gridState,
        contentPadding = PaddingValues(
            start = horizontalPadding,
            top = topPadding,
            end = horizontalPadding,
            bottom = bottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        horizontalArrangement = Arrangement.spacedBy(gridTileHorizontalSpacing)
    ) {
        if (headerContent != null) {
            // maxCurrentLineSpan makes the header fill the rest of the line, so it always sits on
            // a row of its own.
            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                headerContent()
            }
        }
        // The title row needs both a title in the model and isTitleVisible; either one alone hides
        // it.
        if (model.title != null && isTitleVisible) {
            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                Text(text = model.title, style = titleTextStyle)
            }
        }
        // Tile position: index / columns is integer division, so the row is rounded down before
        // ceil sees it; index 5 with 4 columns gives row 1, column 1.
        itemsIndexed(
            items = model.tiles,
            key = keyProvider,
            contentType = contentTypeProvider
        ) { index, item ->
            val position = ViewportPosition(
                ViewportPosition.Vertical(ceil((index / columns).toFloat()).toInt()),
                ViewportPosition.Horizontal(index % columns)
            )
            // Each tile gets a single focus target while accessibility is on
            if (isContinueWatching && isAccessible) {
                // Targets are added during composition, so this check stops a recomposition from
                // adding a second target for the same key.
                if (tiles.firstOrNull { it.tileKey == item.key } == null) {
                    tiles.add(AccessibilityFocus(item.key, FocusRequester()))
                }
            }
            // Remembering the lambda keeps the same instance between recompositions, so Tile is
            // not recomposed just because a new lambda was created. It is rebuilt when the item,
            // model or the tile's row and column change.
            val onClick = remember(item, model, index, columns) {
                { tile: TrackableItem -> onTileClick(tile, model, position) }
            }
            // Keyed on the item and its row and column, so this lambda keeps the model from when it
            // was created but always reports the current position.
            val onMoreOptions = remember(item, index, columns) {
                { tile: TrackableItem -> onMoreOptionsClick(tile, model, position) }
            }
            // Both loading and loaded items render through Tile; onEmptyClick is passed as
            // loadingTile and onImageErrors as onSelectionChange.
            Tile(
                item,
                isFullWidth,
                onClick,
                onMoreOptions,
                Modifier
                    .addContinueWatchingFocusRequester(isContinueWatching, item.key, tiles)
                    .semantics {
                        // Uses the same row and column as the click callbacks, so accessibility
                        // services see the same grid layout as the layout code.
                        collectionItemInfo = CollectionItemInfo(
                            rowIndex = position.vertical.position,
                            rowSpan = 1,
                            columnIndex = position.horizontal.position,
                            columnSpan = 1
                        )
                    }
                    .tileHeightByMetadataArea(tileMetadataHeight(model.tileMetadataArea), roundedTileGridColumnSpan, isFullWidth)
                    .trackViewport(impressionVisibilityRule) {
                        // Only a loaded item that is a TrackableItem has tracking metadata; for
                        // placeholders the language values are reported as null.
                        val tile = (item as? LazyItem.LoadedItem)?.value as? TrackableItem
                        val languageInfo = tile?.trackingMetadata
                        // typesUsed is passed as the audio languages and styleMap as the dialogue
                        // locale, in the order the tracker expects.
                        onImpressionsVisibilityTracker(
                            item.key,
                            model.id.value,
                            index,
                            position,
                            languageInfo?.typesUsed,
                            languageInfo?.styleMap
                        )
                    }
                    .animateItem(),
                isMoreOptionsEnabled,
                loadingTile = onEmptyClick,
                onSelectionChange = onImageErrors
            )
        }
    }
}

/**
 * Public grid entry; it does not pass isMoreOptionsEnabled or onEmptyClick, so these grids keep
 * the defaults: no more-options action and a click handler that does nothing.
 */
@Composable
public fun GridCollection(
    model: CollectionUiModel,
    onTileClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    onImpressionsVisibilityTracker: (
        tileId: String,
        cardId: String,
        index: Int,
        viewportPosition: ViewportPosition,
        audioLanguages: List<String>?,
        dialogueLocale: String?
    ) -> Unit,
    isFullWidth: Boolean,
    modifier: Modifier = Modifier,
    topPadding: Dp = 16.dp,
    bottomPadding: Dp = 16.dp,
    gridState: LazyGridState = rememberLazyGridState(),
    isTitleVisible: Boolean = true,
    headerContent: (@Composable () -> Unit)? = null,
    horizontalPadding: Dp = gridHorizontalPadding,
    verticalSpacing: Dp = gridTileVerticalSpacing
) {
    // Both branches pass the same arguments; they differ only in the isFullWidth flag and in
    // whether the compact tile configuration is provided.
    if (isFullWidth) {
        CollectionLazyVerticalGrid(
            model = model,
            onTileClick = onTileClick,
            onMoreOptionsClick = onMoreOptionsClick,
            onImageErrors = onImageErrors,
            onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
            isFullWidth = true,
            modifier = modifier,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            gridState = gridState,
            isTitleVisible = isTitleVisible,
            headerContent = headerContent,
            horizontalPadding = horizontalPadding,
            verticalSpacing = verticalSpacing
        )
    } else {
        // Grids that are not full width lay out their tiles with the compact configuration
        CompositionLocalProvider(LocalTileConfig provides CompactTileConfig()) {
            // Runs inside the provider, so Tile and its modifiers read CompactTileConfig from
            // LocalTileConfig.
            CollectionLazyVerticalGrid(
                model = model,
                onTileClick = onTileClick,
                onMoreOptionsClick = onMoreOptionsClick,
                onImageErrors = onImageErrors,
                onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
                isFullWidth = false,
                modifier = modifier,
                topPadding = topPadding,
                bottomPadding = bottomPadding,
                gridState = gridState,
                isTitleVisible = isTitleVisible,
                headerContent = headerContent,
                horizontalPadding = horizontalPadding,
                verticalSpacing = verticalSpacing
            )
        }
    }
}
