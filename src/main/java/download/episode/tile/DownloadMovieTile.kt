/*
 * Draws one downloaded-movie tile on the shared tile scaffold and picks its overlays from the
 * download state and the moreOptions flag. CyviZa169 is drawn at the top-left only once the state
 * is settled. The bottom row always holds the metadata. Exactly one trailing control appears in
 * any state: a status icon while the download is active, inline vertical dots when it is not
 * active and moreOptions is false, or corner dots when it is not active and moreOptions is true.
 */
package download.episode.tile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.download.DownloadMovieTileUiModel
import app.download.isActive
import app.download.isSettled
import com.dortano.ui.collections.tilecomponents.ActionDots169
import com.dortano.ui.collections.tilecomponents.VerticalActionDots
import downloads.tiles.DownloadButtonIconSwitcher
import downloads.tiles.DownloadsTileScaffold
import downloads.tiles.DownloadMetadataRow
import downloads.tiles.downloadExpirationLabelResolver
import cyviza.CyviZa169

@Composable
fun DownloadMovieTile(
    model: DownloadMovieTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    DownloadsTileScaffold(
        backgroundImageUrl = model.backgroundImageUrl,
        onClick = onClick,
        modifier = modifier
            .testTag("download-tile-movie-" + model.title)
            .semantics(mergeDescendants = true) {
                // mergeDescendants folds every child into one accessibility node, so the tile is
                // announced only by its title.
                contentDescription = model.title
            }
    ) {
        if (model.state.isSettled) {
            CyviZa169(
                modifier = Modifier.align(Alignment.TopStart),
                calculateExpirationLabels = { downloadExpirationLabelResolver(model.state) }
            )
        }
        Row(
            Modifier.align(Alignment.BottomCenter)
        ) {
            // The content slot, which should receive all the remaining space
            DownloadMetadataRow(
                model = model,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.Bottom)
            )
            if (model.state.isActive) {
                // Padding comes before size, so the box takes 8 + 16 + 8 = 32dp each way and
                // leaves the icon 16 by 16dp.
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .size(16.dp)
                ) {
                    DownloadButtonIconSwitcher(
                        state = model.state,
                        modifier = Modifier.testTag("download-button")
                    )
                }
            } else if (!model.moreOptions) {
                // The action slot should only take up the space needed
                VerticalActionDots(
                    modifier = Modifier
                        .testTag("download-button")
                        .padding(
                            start = 4.dp
                        ),
                    onClick = onMoreOptionsClick
                )
            }
        }
        // This complements the inline branch above: inactive with moreOptions moves the dots to
        // the top-right corner. All three controls share the "download-button" tag, so tests find
        // whichever one is shown.
        if (!model.state.isActive && model.moreOptions) {
            ActionDots169(
                modifier = Modifier
                    .testTag("download-button")
                    .align(Alignment.TopEnd),
                onClick = onMoreOptionsClick
            )
        }
    }
}
