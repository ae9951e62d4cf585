/*
 * Draws one trailer tile on the shared tile scaffold, with a fixed overlay label, an optional
 * action-dots button and a title along the bottom. A long press sets a local flag that hides the
 * title. That flag is remembered per background image URL, so it goes back to false when the tile
 * gets a new image. All other callbacks are passed straight to the scaffold or the dots.
 */
package app.trailer.tiles

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import app.tiles3.TrailerTileUiModel
import adaptive.adaptiveValue
import com.dortano.ui.collections.tilecomponents.DeferredTileTitle
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold

@Composable
fun TrailerTile(
    model: TrailerTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showMoreOptions: Boolean = false,
) {
    // Keyed on backgroundImageUrl, so when a reused tile gets a different image, this flag is
    // created again as false.
    var moreOptionsOpen by remember(model.backgroundImageUrl) {
        mutableStateOf(false)
    }

    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        onLongClick = { moreOptionsOpen = true },
        onClick = onClick,
        contentOverlay = TrailerTileSingletons.tileScaffoldLambda,
    ) {
        // The dots appear only when the model allows more options. Whether the tooltip shows comes
        // from showMoreOptions, not from the long-press flag.
        if (model.moreOptions) {
            ActionDots(
                onClick = onMoreOptionsClick,
                modifier = Modifier
                    .align(Alignment.TopEnd),
                showTooltip = showMoreOptions,
                onTooltipClick = onTooltipDismiss,
                onTooltipShown = onActionsMenuTooltipRender,
            )
        }

        // The text is read lazily. A non-null fallbackTitle always wins. Otherwise the title shows
        // until a long press: with fallbackTitle null and title "A", the text becomes null once
        // moreOptionsOpen is true. Semantics are cleared, so this text is never read out.
        DeferredTileTitle(
            text = { model.fallbackTitle ?: model.title.takeIf { !moreOptionsOpen } },
            modifier = Modifier
                .padding(
                    start = adaptiveValue(8.dp, 12.dp),
                    end = adaptiveValue(8.dp, 12.dp),
                    bottom = adaptiveValue(32.dp, 40.dp),
                )
                .align(alignment = Alignment.BottomCenter)
                .clearAndSetSemantics {},
        )
    }
}
