/*
 * Renders a clip tile on TileScaffold, which takes the model's background image, id and click
 * handler. The title sits in an overlay row, while the optional premium badge, category label and
 * action dots go into the content area's corners. Each optional element appears only when its
 * model flag or value is set. The caller owns the action-menu tooltip state and its render and
 * dismiss callbacks, which are passed through to the dots unchanged.
 */
package clip

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.tiles3.ClipTileUiModel
import com.dortano.ui.collections.tilecomponents.CategoryText
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.collections.tilecomponents.tileCategoryPadding

/**
 * The tooltip is hidden by default because showActionsMenuTooltip is false unless the caller sets
 * it.
 */
@Composable
fun ClipTile(
    model: ClipTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showActionsMenuTooltip: Boolean = false,
) {
    TileScaffold(
        backgroundImageUrl = model.backgroundImageUrl,
        id = model.id,
        modifier = modifier,
        onClick = onClick,
        contentOverlay = {
            Row(
                modifier = Modifier.titleHorizontalPadding(),
            ) {
                // A weight of 1f makes the title fill the row's remaining width inside the
                // horizontal title padding.
                TileTitle(
                    title = model.title,
                    modifier = Modifier.weight(weight = 1f),
                )
            }
        },
        content = {
            if (model.showPremiumBadge) {
                // The badge is pinned to the top-end corner of the content area.
                PremiumBadge(
                    modifier = Modifier.align(Alignment.TopEnd),
                )
            }

            if (model.category != null) {
                // Shown only when the model has a category; wrapContentWidth keeps the label as
                // wide as its text at the bottom-start corner.
                CategoryText(
                    text = model.category,
                    modifier = Modifier
                        .padding(tileCategoryPadding)
                        .wrapContentWidth()
                        .align(Alignment.BottomStart),
                )
            }

            if (model.moreOptions) {
                // Tapping the dots opens more options, and tapping the tooltip calls
                // onTooltipDismiss.
                ActionDots(
                    onClick = onMoreOptionsClick,
                    modifier = Modifier.align(Alignment.BottomEnd),
                    showTooltip = showActionsMenuTooltip,
                    onTooltipClick = onTooltipDismiss,
                    onTooltipShown = onActionsMenuTooltipRender,
                )
            }
        },
    )
}
