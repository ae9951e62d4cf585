/*
 * Draws a downloaded-series tile on the same scaffold as the movie tile, with the metadata row and
 * a fixed series icon. It has no state-dependent overlays and no more-options control. The tile is
 * tagged and described by model.id.value rather than by a title.
 */
package download.episode.tile

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.download.DownloadSeriesTileUiModel
import downloads.tiles.DownloadsTileScaffold
import downloads.tiles.DownloadMetadataRow
import drawableres.DrawableResourceIds

@Composable
fun DownloadSeriesTile(
    model: DownloadSeriesTileUiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    DownloadsTileScaffold(
        backgroundImageUrl = model.backgroundImageUrl,
        onClick = onClick,
        modifier = modifier
            .testTag("download-tile-series-" + model.id.value)
            .semantics(mergeDescendants = true) {
                contentDescription = model.id.value
            }
    ) {
        DownloadMetadataRow(
            model = model
        )
        Icon(
            painter = painterResource(DrawableResourceIds.seriesTileIcon),
            contentDescription = null,
            modifier = Modifier.align(Alignment.BottomEnd),
            tint = Color.Unspecified
        )
    }
}
