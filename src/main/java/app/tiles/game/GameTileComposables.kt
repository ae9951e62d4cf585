/*
 * Holds a Compose preview that renders GameTile with fixed sample data and a no-op click handler.
 */
package app.tiles.game

import androidx.compose.foundation.layout.i
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.tiles3.GameTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem

@Preview
@Composable
private fun GameTilePreview() {
    // A null column span, an empty background URL and the title "Game 2" let the preview show the
    // default span and set the content description to that title.
    GameTile(
        columnSpan = null,
        model = GameTileUiModel(
            id = TrackableItem.Id("GameTileId"),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = TileUiModel.BackgroundImageUrl(""),
            title = "Game 2",
            null,
        ),
        onClick = {},
        modifier = Modifier.i(400.dp),
    )
}
