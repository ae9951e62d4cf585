package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.core.compose.viewport.trackViewport

import app.collections.ui.CollectionMeta
import app.collections.ui.NumberedCollectionUiModel

import androidx.compose.ui.platform.LocalConfiguration

import app.pager.lerp
import app.pager.mapRange

import mirovel.NumberedPreviewItemDimensions
import mirovel.SpriteSource
import mirovel.focusedTileMaxScale
import mirovel.numberedItemWidthByFallbackMode

import numbered.NumberedTile

import app.tiles3.NumberedTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem

import ui.common.ViewportPosition
import ui.common.timedRule

import kotlin.math.abs

/** Easing used for the pager's snap animation. */
private val pagerEasing = CubicBezierEasing(0.65f, 0f, 0.35f, 1f)

/**
 * Wrapper around [HorizontalPager] that renders numbered collection tiles
 * with a paged scroll experience.
 *
 * Visual effects:
 * - Free fling with an eased snap animation.
 * - Neighbor page translations, scale, and fade.
 * - Focused tile growth anchored to its left edge.
 *
 * @param modifier Modifier applied to the [HorizontalPager].
 * @param isInteractionLocked When `true`, no page is treated as selected.
 * @param pagerState Optional externally managed [PagerState]; defaults to a local one.
 * @param callbacks Interaction callbacks grouped together.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun NumberedPager(
    model: NumberedCollectionUiModel,
    spriteSource: SpriteSource,
    spriteStateOnFallback: () -> Boolean,
    isFocused: Boolean,
    index: Int,
    modifier: Modifier = Modifier,
    isInteractionLocked: State<Boolean> = remember { mutableStateOf(false) },
    pagerState: PagerState = rememberPagerState(initialPage = 0) { model.tiles.size },
    callbacks: NumberedPagerCallbacks = NumberedPagerCallbacks(),
) {
    // Coerce to -1 (disabled) whenever interaction is locked; otherwise mirror the pager's
    // current page so only one page is selected at a time.
    val selectedPage by remember(LocalConfiguration.current) {
        // It is rebuilt when the layout key changes, so the selection follows the current layout.
        derivedStateOf { if (isInteractionLocked.value) -1 else pagerState.currentPage }
    }
    // Determine correct width based on the state
    val pageWidth = NumberedPreviewItemDimensions.numberedItemWidthByFallbackMode(fallback = spriteStateOnFallback())
    val tileWidth = NumberedPreviewItemDimensions.numberedItemTileWidth()
    val focusedTileMaxScale = focusedTileMaxScale
    val flingBehavior = rememberPagerFreeFlingBehavior(pagerState)
    // Content padding keeps the pages start-aligned for the fixed pageWidth.
    val contentPadding = startAlignedContentPadding(pageWidth)

    HorizontalPager(
        state = pagerState,
        modifier = modifier
            .semantics(mergeDescendants = false) {
                // The carousel role does not merge descendants, so each tile stays a separate
                // accessibility node.
                role = Role.Carousel
            },
        pageSize = PageSize.Fixed(pageWidth),
        contentPadding = contentPadding,
        pageSpacing = itemSpacing,
        beyondViewportPageCount = 0,
        flingBehavior = flingBehavior,
    ) { page ->
        val lazyItem = model.tiles[page]
        // Keying on the item makes loading run again when the item at this page is replaced.
        key(lazyItem) {
            model.tiles.loadItemAt(page)
        }

        val isPageFocused = spriteStateOnFallback()
        // Each page derives its own flag, so a change of selection only affects the pages whose
        // result flips.
        val isPageSelected = remember(pagerState, LocalConfiguration.current) { derivedStateOf { page == selectedPage } }

        val currentCollectionPosition = ViewportPosition(
            vertical = ViewportPosition.Vertical(index),
            horizontal = ViewportPosition.Horizontal(page),
        )
        val collectionSize = model.tiles.size
        val viewportModifier = Modifier
            .width(pageWidth)
            // GraphicsLayer moves the tile to match the desired layout
            .graphicsLayer {
                // The shift is read inside graphicsLayer, so scrolling updates only the layer and
                // does not recompose or relayout the tile.
                translationX = computeTileGrowth(
                    index = page,
                    focusedTileGrowthPx = tileWidth.toPx() * (focusedTileMaxScale - 1f),
                    focusedTileMaxScale = focusedTileMaxScale,
                    itemOffsetProvider = { pageOffsetOf(pagerState, page) },
                    pagerState = pagerState,
                )
            }
            .semantics {
                // This marks the item as row 0, column `page`, each one cell wide.
                collectionItemInfo = CollectionItemInfo(0, 1, page, 1)
            }
            .trackViewport(
                timedRule = timedRule,
                onImpression = {
                    val metadata = when (lazyItem) {
                        is LazyItem.LoadedItem -> (lazyItem.value as? TrackableItem)?.trackingMetadata
                        else -> null
                    }
                    callbacks.onImpressionsVisibilityTracker(
                        lazyItem.key,
                        model.id.value,
                        page,
                        currentCollectionPosition,
                        metadata?.typesUsed,
                        metadata?.styleMap,
                    )
                },
            )

        NumberedTile(
            lazyItem = lazyItem.map(),
            spriteSource = spriteSource,
            showSprite = !isPageFocused,
            cropX = page,
            cropY = collectionSize,
            dimensions = NumberedPreviewItemDimensions,
            onClick = { callbacks.onTileClick(it, currentCollectionPosition) },
            onMoreOptionsClick = { callbacks.onMoreOptionsClick(it, model, currentCollectionPosition) },
            onPlaceholderClick = { callbacks.onPlaceholderClick(currentCollectionPosition) },
            onActionsMenuTooltipRender = { callbacks.onActionsMenuTooltipRender(it, model) },
            onTooltipDismiss = callbacks.onTooltipDismiss,
            isSelected = isPageSelected.value,
            scaleProvider = { scaleForOffset(pageOffsetOf(pagerState, page), focusedTileMaxScale) },
            alphaProvider = { computeGrowthFactor(pageOffsetOf(pagerState, page)) },
            showTitle = model.tileMetadataArea == CollectionMeta.Sponsor.Large,
            modifier = viewportModifier,
        )
    }
}

/** Fling behavior that may travel across any number of pages before snapping. */
@Composable
private fun rememberPagerFreeFlingBehavior(pagerState: PagerState) =
    PagerDefaults.flingBehavior(
        state = pagerState,
        pagerSnapDistance = PagerSnapDistance.atMost(pagerState.pageCount),
        snapAnimationSpec = tween(
            durationMillis = 300,
            easing = pagerEasing,
        ),
    )

// ---------------------------------------------------------------------------------------------
// Scroll offset helpers
// ---------------------------------------------------------------------------------------------

/**
 * Returns the scroll offset for the given [page] accounting for the current
 * page and in-flight offset fraction.
 *
 * The returned value is `0` for the current page and changes by one for each page away from it.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun pageOffsetOf(pagerState: PagerState, page: Int): Float {
    // The result is positive for pages left of the current page and negative for pages to its
    // right. For example, with currentPage 3, page 5 and fraction 0.25, the result is (3 - 5) +
    // 0.25 = -1.75.
    return (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
}

/**
 * Horizontal shift in pixels for the page at [index] so that tiles make room for the
 * growth of the focused tile.
 */
@Suppress("MagicNumber")
private fun computeTileGrowth(
    index: Int,
    focusedTileGrowthPx: Float,
    focusedTileMaxScale: Float,
    itemOffsetProvider: (Int) -> Float,
    pagerState: PagerState,
): Float {
    // The offset is clamped to one page, so pages two or more away act exactly like pages one
    // away.
    val offset = abs(itemOffsetProvider(index)).coerceIn(0f, 1f)
    val scale = scaleForOffset(offset, focusedTileMaxScale)
    // If no pages are visible, index 0 is used as the leftmost tile.
    val firstVisibleIndex = pagerState.layoutInfo.visiblePagesInfo.minByOrNull { it.index }?.index ?: 0
    // Page 0 has no left neighbour, so it is clamped to look at itself.
    val leftNeighborIndex = (index - 1).coerceAtLeast(0)
    val leftNeighborOffset = abs(pageOffsetOf(pagerState, leftNeighborIndex)).coerceIn(0f, 1f)
    val leftNeighborScale = scaleForOffset(leftNeighborOffset, focusedTileMaxScale)

    // The shifts make room for the focused tile's growth. With focusedTileGrowthPx = 40, the
    // leftmost visible tile moves up to 20 px, the next one moves between 20 and 40 px, and every
    // later tile moves a full 40 px.
    return when {
        // Leftmost visible tile while growing, shift goes from zero to half the focusedTileGrowthPx
        scale > 1f && index == firstVisibleIndex -> {
            // At scale 1 this is 0 and at focusedTileMaxScale it is 1, so the shift reaches half
            // the growth only when the tile is fully grown.
            val progress = scale.mapRange(1f, focusedTileMaxScale, 0f, 1f)
            lerp(0f, focusedTileGrowthPx / 2, progress)
        }

        // Tile immediately after the one visually leftmost, anchor goes from half the focusedTileGrowthPx to full
        index == firstVisibleIndex + 1 -> {
            // Progress follows the left neighbour's scale, not this tile's own, so this tile moves
            // with the tile growing to its left.
            val progress = leftNeighborScale.mapRange(1f, focusedTileMaxScale, 0f, 1f)
            lerp(focusedTileGrowthPx / 2, focusedTileGrowthPx, progress)
        }

        // Tiles further right are always pushed by the full growth, whatever their own offset.
        index > firstVisibleIndex + 1 -> focusedTileGrowthPx

        else -> 0f
    }
}

/**
 * Scale for a page at the given offset: [maxScale] at offset `0`, down to `1` at an offset of one page or more.
 */
private fun scaleForOffset(offset: Float, maxScale: Float): Float = lerp(1f, maxScale, 1f - abs(offset).coerceIn(0f, 1f))

/** Fade fraction for a page, derived from its scroll offset. */
@Suppress("MagicNumber")
private fun computeGrowthFactor(offset: Float): Float {
    val absOffset = abs(offset)
    // The value falls by 2.5 per page of offset from 1.5. An offset of 0 gives 1.5, 0.2 gives 1.0,
    // 0.6 gives 0.0 and 1 or more gives -1.0, so only pages within about 0.6 of the current one
    // get a positive fraction.
    val growth = (1.5f - absOffset.coerceIn(0f, 1f) / 0.4f)
    return lerp(0f, 1f, growth)
}

/**
 * Maps a single [LazyItem] wrapping a [NumberedTileUiModel] to one wrapping a [TileUiModel]
 * by extracting the inner tile representation.
 */
internal fun LazyItem<NumberedTileUiModel>.map(): LazyItem<TileUiModel> = when (this) {
    is LazyItem.LoadingItem -> this
    is LazyItem.ErrorItem -> this
    is LazyItem.LoadedItem -> LazyItem.LoadedItem(
        key = key,
        value = value.tileUiModel,
        expiration = expiration,
        version = version,
    )
}
