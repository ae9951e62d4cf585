/*
 * Renders one search collection according to its load state. On success it shows a grid, with a
 * bold no-results title as header when the collection has no tiles. On failure it shows
 * NoMatchesFound, and any other state draws nothing. A one-time effect reports the display when
 * the composable enters composition, whatever the state. The tracked viewport is shrunk by the
 * same Dp paddings the grid uses, converted to pixels with the current density.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import app.collections.ui.CollectionItemUiModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.collections.rails.GridCollection
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.tiles3.TrackableItem
import ui.common.OverrideImageError
import ui.common.ViewportPosition
import responsive.responsiveValue

@Composable
fun SearchCollectionNoResults(
    collection: DataState<CollectionUiModel>,
    headerOffset: Dp,
    showViewAll: Boolean = false,
    onTileClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, CollectionMeta, ViewportPosition) -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    onDisplay: () -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 12.dp,
    isFullWidth: Boolean = false,
) {
    // Wrapping the callback means the Unit-keyed effect below calls whichever onDisplay lambda was
    // passed most recently, not the one captured on first composition.
    val latestOnDisplay by rememberUpdatedState(onDisplay)
    // Keyed on Unit, this runs once per entry into composition. Moving from loading to success or
    // failure does not report the display again.
    LaunchedEffect(Unit) { latestOnDisplay() }
    val density = LocalDensity.current
    // Only Success and Failure produce UI. Every other DataState case falls to the else branch and
    // renders nothing.
    when (collection) {
        is DataState.Success -> {
            // The grid's top padding is headerOffset plus 8dp, but the tracked area is inset only
            // by headerOffset. For example, headerOffset 56dp gives 64dp of padding and a 56dp
            // inset from the top; the bottom padding (12dp by default) is used for both.
            GridCollection(
                model = collection.value,
                onTileClick = onTileClick,
                onMoreOptionsClick = onMoreOptionsClick,
                onImageErrors = onImageErrors,
                onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
                isFullWidth = isFullWidth,
                modifier = modifier.trackViewport {
                    // Shrink the tracked area by the paddings around the grid
                    it.inset(
                        deltaTop = with(density) { headerOffset.toPx() },
                        deltaBottom = with(density) { bottomPadding.toPx() },
                    )
                },
                bottomPadding = bottomPadding,
                topPadding = headerOffset + 8.dp,
                headerContent = if (collection.value.tiles.isEmpty()) { { NoResultsTitle() } } else null,
            )
        }

        is DataState.Failure -> {
            // The failure branch hands a no-op to NoMatchesFound, so only the effect above
            // reports the display.
            NoMatchesFound({})
        }

        else -> Unit
    }
}

/**
 * Shows the no-results label centered with 8dp vertical padding. responsiveValue picks between
 * bold headlineSmall and bold headlineMedium styles.
 */
@Composable
internal fun NoResultsTitle() {
    // The text is looked up by label id, not hard-coded.
    val text = formattedLabelComposable(id = LabelStringIds.searchNoResultsTitle)
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 8.dp),
        textAlign = TextAlign.Center,
        style = responsiveValue(
            Theme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
            Theme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
        ),
    )
}
