/*
 * Draws a playlist tile on TileScaffold. The title goes in the contentOverlay slot, and the
 * eyebrow label plus an optional more-options button go in the content slot. PlaylistTile only
 * forwards the model and callbacks. The actions helper receives the slot's BoxScope as a parameter
 * so it can call align on its children. Tooltip visibility is owned by the caller and passed in
 * through tooltipVisible.
 */
package kf0

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.tiles3.PlaylistTileUiModel
import com.dortano.ui.collections.tilecomponents.EyebrowText
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.tileEyebrow
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding

@Suppress("ktlint:compose:non-composable-preview-or-composable-param-default")
@Composable
fun PlaylistTile(
    model: PlaylistTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    tooltipVisible: Boolean = false,
) {
    // Each slot lambda passes its own receiver as scope: a ColumnScope for contentOverlay and a
    // BoxScope for content, matching the helpers' parameter types.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        onClick = onClick,
        contentOverlay = { PlaylistTileTitle(model = model, scope = this) },
        content = {
            PlaylistTileActions(
                model = model,
                onMoreOptionsClick = onMoreOptionsClick,
                tooltipVisible = tooltipVisible,
                onTooltipDismiss = onTooltipDismiss,
                onTooltipRender = onActionsMenuTooltipRender,
                scope = this,
            )
        },
    )
}

@Composable
private fun PlaylistTileTitle(
    model: PlaylistTileUiModel,
    scope: ColumnScope,
) {
    TileTitle(
        title = model.title,
        modifier = Modifier.titleHorizontalPadding(),
    )
}

@Composable
private fun PlaylistTileActions(
    model: PlaylistTileUiModel,
    onMoreOptionsClick: () -> Unit,
    tooltipVisible: Boolean,
    onTooltipDismiss: () -> Unit,
    onTooltipRender: () -> Unit,
    scope: BoxScope,
) {
    EyebrowText(
        text = model.eyebrowLabelKey,
        modifier =
            with(scope) {
                // The eyebrow is pinned to the bottom-start corner of the box, while the action
                // dots sit at top-end.
                Modifier.tileEyebrow()
                    .align(Alignment.BottomStart)
            },
    )
    // The dots button and its tooltip render only when moreOptions is true. Otherwise
    // tooltipVisible and the tooltip callbacks have no effect.
    if (model.moreOptions) {
        ActionDots(
            onClick = onMoreOptionsClick,
            modifier =
                with(scope) {
                    Modifier.align(Alignment.TopEnd)
                },
            showTooltip = tooltipVisible,
            onTooltipClick = onTooltipDismiss,
            onTooltipShown = onTooltipRender,
        )
    }
}
