/*
 * Draws a game tile by handing TileScaffold the model's id and background image URL, a fixed
 * three-by-four aspect ratio, a span worked out from the optional column span, and the click
 * callback. An extension on SemanticsPropertyReceiver sets the accessibility label from the
 * model's title.
 */
package app.tiles.game

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.collections.ui.TileColumnSpan
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.core.compose.AspectRatio
import ui.tiles.gamingTileColumnSpan
import app.tiles3.GameTileUiModel

@Composable
internal fun GameTile(
    columnSpan: TileColumnSpan?,
    model: GameTileUiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The trailing content lambda is empty, so nothing is added on top of what TileScaffold draws,
    // and the span comes from gamingTileColumnSpan, even when columnSpan is null.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier.semantics { applySemantics(model) },
        aspectRatio = AspectRatio.ThreeByFour,
        tileSpan = gamingTileColumnSpan(columnSpan),
        onClick = onClick,
    ) {
    }
}

private fun SemanticsPropertyReceiver.applySemantics(model: GameTileUiModel) {
    // A null title gives an empty content description instead of leaving the property unset.
    contentDescription = model.title ?: ""
}
