/*
 * Shows one search collection as the empty-search state: an optional title above a
 * SearchCollection, stacked in a Column whose top padding and gap are each picked by
 * responsiveValue from two sizes. Tile, more-options and impression callbacks pass straight
 * through to SearchCollection, while image-error and display events are dropped here.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import com.dortano.ui.design.Theme
import responsive.responsiveValue
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

/**
 * The enabled flag is forwarded as isFullWidth and has no other use in this function.
 */
@Composable
internal fun EmptySearchCollection(
    collection: CollectionUiModel,
    topPadding: Dp,
    enabled: Boolean,
    onTileClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit,
    onMoreOptionsClick: (TrackableItem, CollectionMeta, ViewportPosition) -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(top = responsiveValue(24.dp, 40.dp)),
        verticalArrangement = Arrangement.spacedBy(responsiveValue(24.dp, 32.dp))
    ) {
        // The title is copied to a local so the null check smart-casts it; a null title draws no
        // Text, and the collection then sits directly under the column padding.
        val title = collection.title
        if (title != null) {
            Text(
                text = title,
                color = Theme.colorScheme.neutral.content,
                style = responsiveValue(Theme.typography.bodyMedium, Theme.typography.titleLarge),
                modifier = Modifier
                    .padding(horizontal = responsiveValue(28.dp, 64.dp))
                    .testTag("empty-search-collection-title")
            )
        }

        // The list gets the caller's topPadding plus 8.dp, so 16.dp becomes 24.dp; spacing 0.dp
        // and the empty onImageErrors and onDisplay lambdas are fixed for this empty state.
        SearchCollection(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("empty-search-collection"),
            collection = collection,
            topPadding = topPadding + 8.dp,
            isFullWidth = enabled,
            onTileClick = onTileClick,
            onMoreOptionsClick = onMoreOptionsClick,
            onImageErrors = { },
            onDisplay = { },
            onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
            spacing = 0.dp
        )
    }
}
