package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.r2_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import app.collections.ui.NumberedCollectionUiModel
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.core.compose.viewport.viewportTransition
import kotlin.math.abs
import mirovel.SceneStill
import pagermath.calculatePageOffset
import pagermath.lerp
import app.tiles3.NumberedTileUiModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import tracking.highVisibilityRule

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
    tileRecord: TileRecord = TileRecord(),
) {
    // Provides null for this local to everything inside the pager, including the scene stills and
    // player.
    CompositionLocalProvider(r2_2.c() provides null) {
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            contentPadding = horizontalContentPadding,
            pageSize = PageSize.Fixed(pageSize),
            beyondViewportPageCount = 0,
            pageSpacing = sceneStillPageSpacing(),
        ) { page ->
            val position = ViewportPosition(rowIndex, ViewportPosition.Horizontal(page))

            // Indexing assumes the pager page count matches model.tiles.size, as the default pager
            // state does.
            val tile = model.tiles[page]

            SceneStill(
                tile,
                { tileUiModel ->
                    tileRecord.onTileClick(tileUiModel, position)
                },
                { tileRecord.onPlaceholderClick(position) },
                player,
                Modifier
                    .viewportTransition(highVisibilityRule, isHorizontal = true) {
                        // Only loaded items carry tracking metadata; placeholders and items whose
                        // value is not trackable report null types and style map.
                        val trackingMetadata =
                            if (tile !is LazyItem.LoadedItem<*>) {
                                null
                            } else {
                                (tile.value as? TrackableItem)?.trackingMetadata
                            }
                        tileRecord.onImpressionsVisibilityTracker(
                            tile.key,
                            model.metadata,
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
                            1.0f - abs(calculatePageOffset(pagerState, page))
                                .coerceIn(0.0f, 1.0f),
                        )
                    },
            )
        }
    }
}
