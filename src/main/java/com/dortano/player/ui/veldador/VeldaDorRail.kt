/*
 * Draws a horizontal rail of content tiles inside a translucent, bottom-aligned container that
 * animates in when it becomes visible. VeldaDorRailContainer owns the scroll state, shows the
 * title and the rail under AnimatedVisibility, and passes that state down to VeldaDorRail so it
 * can scroll the rail once shown. VeldaDorRail picks a column count and tile dimensions
 * responsively, provides the dimensions through a composition local, and draws each item as a
 * recommendations or episodes tile.
 */
package com.dortano.player.ui.veldador

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import models.ContentItem
import models.EpisodesTileModel
import models.RecommendationsTileModel
import responsive.LocalGridSpacing
import responsive.fillRowForCol
import responsive.responsiveTileDimensionProvider
import responsive.responsiveValue
import app.format.LargeTileDimensionProvider
import tiledimensions.LocalTileDimensionProvider
import app.format.MediumTileDimensionProvider
import tiles.EpisodesTile
import tiles.RecommendationsTile

/**
 * Scrolling is driven by the caller's lazyListState. Items matching neither tile model draw
 * nothing, because the when has no else branch.
 */
@Composable
fun VeldaDorRail(
    lazyListState: LazyListState,
    models: List<ContentItem>,
    onItemClick: (ContentItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The column count comes from responsiveValue choosing among 9, 6 and 4, and fillRowForCol
    // uses it to size the row.
    val columnCount = responsiveValue(9, 6, 4)
    val tileDimensionProvider = responsiveTileDimensionProvider(MediumTileDimensionProvider(), LargeTileDimensionProvider())

    // Everything composed inside the row, tiles included, can read the chosen provider through
    // LocalTileDimensionProvider.
    CompositionLocalProvider(
        LocalTileDimensionProvider provides tileDimensionProvider,
    ) {
        // Each key is item.id, so ids must be unique within models, because LazyRow rejects
        // duplicate keys. Stable keys are what let animateItem animate insertions, removals and
        // moves. A null contentType puts every item in the same reuse pool.
        LazyRow(
            modifier = modifier.fillRowForCol(columnCount, 1f),
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = LocalGridSpacing.current.outerPaddings),
            horizontalArrangement = Arrangement.spacedBy(space = LocalGridSpacing.current.gutters),
            content = {
                items(
                    items = models,
                    key = { item -> item.id },
                    contentType = { null },
                ) { item ->
                    when (item) {
                        is RecommendationsTileModel -> {
                            RecommendationsTile(
                                model = item,
                                onClick = onItemClick,
                                modifier = Modifier.animateItem(),
                            )
                        }

                        is EpisodesTileModel -> {
                            EpisodesTile(
                                model = item,
                                onClick = onItemClick,
                                modifier = Modifier.animateItem(),
                            )
                        }
                    }
                }
            },
        )
    }
}

/**
 * The Box fills the width behind a black overlay at 20% alpha. The text and rail are anchored to
 * its bottom-end corner, 56dp above the bottom edge.
 */
@Composable
internal fun VeldaDorRailContainer(
    isVisible: Boolean,
    title: String,
    assets: List<ContentItem>,
    onItemClick: (ContentItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Color.Black.copy(alpha = 0.2f)),
    ) {
        // The state is remembered here rather than inside the rail, so it outlives the rail
        // leaving composition while hidden and can be scrolled by the effect below.
        val lazyListState = rememberLazyListState()

        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    bottom = 56.dp,
                ),
        ) {
            // The title fades in over 500ms; its exit uses AnimatedVisibility's default.
            AnimatedVisibility(
                visible = isVisible,
                enter = fadeIn(animationSpec = tween(durationMillis = 500)),
            ) {
                // The testTag "rail-title" lets UI tests find the title.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(
                            horizontal = responsiveValue(24.dp, 40.dp),
                            vertical = 8.dp,
                        )
                        .semantics { testTag = "rail-title" },
                    style = Theme.typography.title,
                )
            }

            // The rail slides in from below over 250ms, starting one full rail height down, since
            // initialOffsetY returns the height it receives.
            AnimatedVisibility(
                visible = isVisible,
                enter = slideInVertically(animationSpec = tween(durationMillis = 250), initialOffsetY = { it }),
            ) {
                VeldaDorRail(
                    lazyListState = lazyListState,
                    models = assets,
                    onItemClick = onItemClick,
                )

                // Bring the first selected episode into view, or the start of the rail if there is none.
                LaunchedEffect(isVisible) {
                    val index = assets.indexOfFirst { (it as? EpisodesTileModel)?.isSelected == true }
                    // indexOfFirst returns -1 when no episode is selected, and coerceAtLeast turns
                    // that into 0. If the third item is selected, the index is 2. The effect is
                    // keyed only on isVisible, so a change to assets alone does not scroll again.
                    lazyListState.scrollToItem(index.coerceAtLeast(0))
                }
            }
        }
    }
}
