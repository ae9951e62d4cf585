/*
 * Draws a 16:9 trailer tile as a placeholder scaffold. It stacks the title and category vertically
 * at the top start. One accessibility description, built from the title with the category as an
 * extra label, goes on the title line. The category line is hidden from accessibility, so the
 * screen reader does not hear the category twice.
 */
package app.trailer.tiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.format.formattedAsAccessibilityLabel
import app.tiles3.TrailerTile169UiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169

@Composable
fun TrailerTile169(
    model: TrailerTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null when the model has no title. In that case the title line below is not drawn, so this
    // value goes unused.
    val title = model.title?.formattedAsAccessibilityLabel(additionalLabel = model.category)

    // isPlaceholder is always true for this tile, whatever the model holds.
    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        isPlaceholder = true,
        onClick = onClick,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The contentDescription replaces the visible text with the formatted label plus a
            // trailing ", ".
            if (model.title.isNotNullOrEmpty()) {
                TileSubtitle169(
                    title = model.title,
                    modifier = Modifier
                        .semantics {
                            // Attaches the formatted title to this node's semantics.
                            contentDescription = "$title, "
                        },
                )
            }

            if (model.category.isNotNullOrEmpty()) {
                // Shown on screen but removed from semantics, because the category was already
                // passed into the title's label.
                TileSubtitle169(
                    title = model.category,
                    modifier = Modifier
                        .clearAndSetSemantics {},
                )
            }
        }
    }
}
