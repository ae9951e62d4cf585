/*
 * Shows a search group through the shared Group composable with portrait tile proportions and an
 * "empty-search-group" test tag. It also adapts the group's callbacks to the narrower signatures
 * this screen exposes.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionItemUiModel
import app.collections.group.Group
import app.collections.group.GroupCallbacks
import app.collections.group.GroupConfigurations
import app.collections.group.GroupUiModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

@Composable
fun EmptySearchGroup(
    model: GroupUiModel,
    headerSpacing: Dp,
    onTileClick: (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit,
    onViewAllClick: (CollectionMeta) -> Unit,
    onMoreOptionsClick: (TrackableItem, CollectionMeta, ViewportPosition) -> Unit,
    onImpressionsVisibilityTracker: (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit,
) {
    // Tile and view-all clicks drop Group's extra trailing argument (the fourth and second
    // respectively) before forwarding. More-options and impression callbacks already match and are
    // passed straight through. The caller's headerSpacing becomes the group's bottom padding.
    Group(
        model = model,
        configurations = GroupConfigurations(isPortraitTileRatioEnabled = true),
        callbacks = GroupCallbacks(
            onTileClick = { tileItem, rail, viewportPosition, _ ->
                onTileClick(tileItem, rail, viewportPosition)
            },
            onViewAllClick = { viewAllItem, _ ->
                onViewAllClick(viewAllItem)
            },
            onMoreOptionsClick = onMoreOptionsClick,
            onImpressionsVisibilityTracker = onImpressionsVisibilityTracker,
        ),
        modifier = Modifier.testTag("empty-search-group"),
        bottomPadding = headerSpacing,
    )
}
