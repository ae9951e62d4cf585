/*
 * Holds two private preview composables of TrailerTile that use the sample trailer tile, plus the
 * overlay content that TrailerTile gives to TileScaffold. The overlay is a single lambda stored as
 * a property of the object, so every tile shares one instance and shows the same localized label
 * whatever its model holds.
 */
package app.trailer.tiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import tile.preview.SampleTiles

object TrailerTileSingletons {

    /**
     * The fallbackTitle is cleared, so the tile shows model.title and a long press hides it.
     */
    @Composable
    private fun previewActions() {
        TrailerTile(
            model = SampleTiles.trailerTile.copy(
                fallbackTitle = null,
            ),
            onClick = { },
            onMoreOptionsClick = { },
            onActionsMenuTooltipRender = { },
            onTooltipDismiss = { },
            modifier = Modifier.width(width = 200.dp),
        )
    }

    /**
     * Uses the sample tile unchanged, including whatever fallbackTitle it carries.
     */
    @Composable
    private fun previewTooltip() {
        TrailerTile(
            model = SampleTiles.trailerTile,
            onClick = { },
            onMoreOptionsClick = { },
            onActionsMenuTooltipRender = { },
            onTooltipDismiss = { },
            modifier = Modifier.width(width = 200.dp),
        )
    }

    /**
     * Runs in the scaffold's ColumnScope. It lays out one row with the standard title padding.
     */
    val tileScaffoldLambda: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .titleHorizontalPadding(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weight of 1f makes the title fill the row. Its text comes from the
            // trailerTileLabel id, not from the model.
            TileTitle(
                title = formattedLabelComposable(id = LabelStringIds.trailerTileLabel),
                modifier = Modifier
                    .weight(1f),
            )
        }
    }
}
