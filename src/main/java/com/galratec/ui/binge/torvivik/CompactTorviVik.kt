/*
 * Shows a row of tiles that slides in from and out to the right over one second and snaps each
 * fling to a tile's leading edge. Only the first tile gets the countdown badge and a dark corner
 * triangle. The tiles are filtered down to TileUiModel entries, and every TileCard receives medium
 * tile dimensions through a composition local. Clicks are reported as positions in that filtered
 * list. The corner triangle fades with the countdown's visibility through an animated alpha that
 * the background modifier owns.
 */
package com.galratec.ui.binge.torvivik

import adaptive.adaptiveValue
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.nestedScrollWithScrollEventsInterceptor
import com.dortano.ui.playbackcomponents.countdown.CountDown
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import dimensions.LocalTileDimensionProvider
import app.format.MediumTileDimensionProvider
import kotlin.time.Duration.Companion.seconds
import tilecard.TileCard
import app.tiles3.TileUiModel

/**
 * Displays binge suggestions in a horizontal row with snapping behavior along with the
 * visibility animation.
 */
@Composable
fun CompactTorviVik(
    modifier: Modifier = Modifier,
    state: TorviVikUiState,
    tileWidth: Float,
    onTileClick: (index: Int) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    snapLayoutInfoProvider: SnapLayoutInfoProvider = remember(listState) {
        // The lambda ignores all six inputs and returns 0, so every item snaps with its leading
        // edge at offset zero of the row.
        SnapLayoutInfoProvider(
            listState,
            SnapPosition { _, _, _, _, _, _ -> 0 }, // aligned with start
        )
    },
    onScrollEvent: () -> Unit = {},
) {
    // Reruns when either the row's or the countdown's visibility changes and scrolls back to the
    // first tile, which holds the countdown. It returns early while a scroll is in progress so a
    // user's drag is not overridden.
    LaunchedEffect(state.isVisible, state.countDownState.visibility.isVisible) {
        if (listState.isScrollInProgress) return@LaunchedEffect
        listState.animateScrollToItem(index = 0)
    }

    // Tiles of any other type are dropped, which shifts the click indices. For example, [A, other,
    // B] becomes [A, B], so a click on B reports 1, not 2.
    val tiles = remember(state.tiles) {
        state.tiles.filterIsInstance<TileUiModel>()
    }

    // Offsets of { it } are the full content width, so the row enters from the right edge and
    // leaves the same way.
    AnimatedVisibility(
        visible = state.isVisible,
        modifier = modifier,
        enter = slideInHorizontally(
            animationSpec = tween(1000),
            initialOffsetX = { it },
        ),
        exit = slideOutHorizontally(
            animationSpec = tween(1000),
            targetOffsetX = { it },
        )
    ) {
        CompositionLocalProvider(
            LocalTileDimensionProvider provides MediumTileDimensionProvider()
        ) {
            LazyRow(
                modifier = Modifier
                    .nestedScrollWithScrollEventsInterceptor(3.seconds) {
                        onScrollEvent()
                    },
                state = listState,
                contentPadding = PaddingValues(start = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
                flingBehavior = rememberSnapFlingBehavior(snapLayoutInfoProvider),
            ) {
                // Keys come from tile ids, and LazyRow requires them to be unique within the list.
                // The countdown state goes only to the tile at index 0; all others get null.
                items(
                    items = tiles,
                    key = { it.id },
                ) { tile ->
                    TileContent(
                        tile = tile,
                        tiles = tiles,
                        onTileClick = onTileClick,
                        tileWidth = tileWidth,
                        countDownState = if (tiles.indexOf(tile) == 0) state.countDownState else null,
                    )
                }
            }
        }
    }
}

/**
 * Centres the card in a Box and overlays the countdown at the top end only when a countdown state
 * is given.
 */
@Composable
private fun TileContent(
    tile: TileUiModel,
    tiles: List<TileUiModel>,
    onTileClick: (index: Int) -> Unit,
    tileWidth: Float,
    countDownState: CountDownState?,
) {
    Box {
        TileCard(
            tile = tile,
            onClick = { onTileClick(tiles.indexOf(tile)) },
            modifier = Modifier
                .width(tileWidth.dp)
                .align(Alignment.Center)
                .tileCountDownBackground(countDownState),
        )

        if (countDownState != null) {
            CountDown(
                countDownState = countDownState,
                modifier = Modifier
                    .padding(adaptiveValue(4.dp, 12.dp, 12.dp))
                    .size(32.dp)
                    .align(Alignment.TopEnd),
            )
        }
    }
}

/**
 * composed is needed because animateFloatAsState must be called in composition, which gives each
 * tile its own alpha animation.
 */
private fun Modifier.tileCountDownBackground(
    countDownState: CountDownState?,
): Modifier = composed {
    // A null state and a hidden countdown both target alpha 0, fading the triangle out over 250
    // ms.
    val visible = countDownState?.visibility?.isVisible == true

    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(250),
        label = "AnimatedCountdownAlpha",
    )

    drawWithCache {
        onDrawWithContent {
            // Draw everything that we were previously drawing
            drawContent()
            // With a null state, only the tile content is drawn; a non-null state draws the
            // triangle even when hidden, at the animated alpha.
            if (countDownState != null) {
                val width = size.width
                val height = size.height

                // Triangle covering the top right corner of the tile.
                val path = Path().apply {
                    // The triangle's legs both equal the height. For a 200×120 tile, the vertices
                    // are (80,0), (200,0) and (200,120).
                    moveTo(x = width - height, y = 0f)
                    lineTo(x = width, y = 0f)
                    lineTo(x = width, y = height)
                }

                // The gradient runs from the top-right corner to (width − height, height). Its 0.5
                // stop lands at the hypotenuse midpoint, (140,60) in the 200×120 example, so the
                // shading becomes fully transparent exactly at the triangle's long edge.
                drawPath(
                    path = path,
                    brush = Brush.linearGradient(
                        colorStops = arrayOf(
                            0f to Color.Black.copy(alpha = 0.75f),
                            0.4f to Color.Black.copy(alpha = 0.25f),
                            0.5f to Color.Transparent,
                        ),
                        start = Offset(x = width, y = 0f),
                        end = Offset(x = width - height, y = height),
                    ),
                    alpha = alpha,
                )
            }
        }
    }
}
