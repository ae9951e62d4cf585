/*
 * Shows a numbered collection as a horizontal pager of fixed-width scene-still pages, one for each
 * entry in model.tiles. Every page builds a viewport position from the row index and its page
 * index. It sends clicks, placeholder clicks and impressions to the NumberedPagerCallbacks, and
 * fades by its distance from the pager's scroll position. The default pager state takes its page
 * count from model.tiles.size, which keeps model.tiles[page] in range; a supplied state must agree
 * with that size.
 */
package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import app.collections.ui.NumberedCollectionUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.core.compose.viewport.trackViewport
import kotlin.math.abs
import mirovel.LazySceneStill as SceneStill
import app.pager.lerp
import app.tiles3.NumberedTileUiModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import ui.common.highVisibilityRule

@Composable
internal fun SceneStillPager(
    model: NumberedCollectionUiModel,
    rowIndex: Int,
    horizontalContentPadding: PaddingValues,
    pageSize: Dp,
    player: @Composable (NumberedTileUiModel) -> Unit,
    modifier: Modifier = Modifier,
    pagerState: PagerState =
        rememberPagerState { model.tiles.size },
    tileRecord: NumberedPagerCallbacks = NumberedPagerCallbacks(),
) {
    // Providing null for the overscroll factory turns off the overscroll effect inside this pager.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // beyondViewportPageCount of 0 means only pages inside the viewport are composed, so
        // offscreen tiles are not kept around.
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            contentPadding = horizontalContentPadding,
            pageSize = PageSize.Fixed(pageSize),
            beyondViewportPageCount = 0,
            pageSpacing = itemSpacing,
        ) { page ->
            val position = ViewportPosition(ViewportPosition.Vertical(rowIndex), ViewportPosition.Horizontal(page))

            val tile = model.tiles[page]

            // Alpha is lerp(0.5, 1, 1 - d), where d is the page's distance from the scroll
            // position clamped to 0..1; for example, the settled current page gets 1, a neighbour
            // gets 0.5, and a neighbour at offset 0.5 gets 0.75.
            SceneStill(
                tile,
                { tileUiModel ->
                    tileRecord.onTileClick(tileUiModel, position)
                },
                { tileRecord.onPlaceholderClick(position) },
                player,
                Modifier
                    .trackViewport(highVisibilityRule) {
                        // Tracking metadata comes only from loaded items whose value is a
                        // TrackableItem; placeholders and other values report null types and
                        // styles.
                        val trackingMetadata =
                            if (tile !is LazyItem.LoadedItem<*>) {
                                null
                            } else {
                                (tile.value as? TrackableItem)?.trackingMetadata
                            }
                        tileRecord.onImpressionsVisibilityTracker(
                            tile.key,
                            model.id.value,
                            rowIndex,
                            position,
                            trackingMetadata?.typesUsed,
                            trackingMetadata?.styleMap,
                        )
                    }
                    .graphicsLayer {
                        // Pages further from the current one fade towards half opacity.
                        alpha = lerp(
                            0.5f,
                            1.0f,
                            1.0f - abs((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction)
                                .coerceIn(0.0f, 1.0f),
                        )
                    },
            )
        }
    }
}
