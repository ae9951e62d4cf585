/*
 * Shows a search result collection as a grid and reports once, when it first appears, that it has
 * been displayed. Tile clicks, option clicks, image errors and impression tracking go straight to
 * GridCollection; this code only works out the spacing and shrinks the tracked viewport area.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import com.dortano.ui.collections.rails.GridCollection
import com.dortano.ui.core.compose.viewport.trackViewport
import ui.common.OverrideImageError
import ui.common.ViewportPosition
import app.tiles3.TrackableItem

/**
 * Uses spacing as the grid's horizontal padding and 8.dp plus topPadding as its vertical spacing.
 */
@Composable
fun SearchCollection(
    collection: CollectionUiModel,
    topPadding: Dp,
    showViewAll: Boolean = false,
    onTileClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, CollectionMeta, ViewportPosition) -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    onDisplay: () -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
    modifier: Modifier = Modifier,
    spacing: Dp = 12.dp,
    isFullWidth: Boolean = false
) {

    // Keeps the newest onDisplay, so the one-time effect below calls the current callback even if
    // a new lambda arrives on recomposition.
    val latestOnDisplay by rememberUpdatedState(onDisplay)
    // The Unit key makes this run once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { latestOnDisplay() }

    val density = LocalDensity.current
    // For example, a topPadding of 4.dp gives 12.dp.
    val verticalSpacing = 8.dp + topPadding
    GridCollection(
        model = collection,
        onTileClick = onTileClick,
        onMoreOptionsClick = onMoreOptionsClick,
        onImageErrors = onImageErrors,
        onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
        modifier = modifier
            .testTag("search-results-list")
            // Shrinks the tracked viewport area by the spacing and the top padding, in pixels
            .trackViewport {
                // Dp values become pixels through the current density, so at density 2 the default
                // 12.dp spacing removes 24 px at the top.
                it.inset(
                    deltaTop = with(density) { spacing.toPx() },
                    deltaBottom = with(density) { topPadding.toPx() }
                )
            },
        horizontalPadding = spacing,
        verticalSpacing = verticalSpacing,
        isFullWidth = isFullWidth
    )
}
