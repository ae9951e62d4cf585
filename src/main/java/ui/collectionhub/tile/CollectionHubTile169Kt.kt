package ui.collectionhub.tile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.format.formattedAsAccessibilityLabel
import app.tiles3.CollectionHubTile169UiModel
import com.dortano.ui.collections.tilecomponents.TileScaffold169

/**
 * Builds a TileScaffold169 with an empty content slot; this composable draws no title text itself
 * and gives the title to accessibility services only as a description.
 */
@Composable
fun CollectionHubTile169(
    model: CollectionHubTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null when the model has no title, in which case no formatting is done.
    val titleAccessLabel = model.title?.formattedAsAccessibilityLabel()

    // Shadows the parameter, so the caller's modifier chain is kept and only gains the title
    // description; mergeDescendants = false leaves the children's semantics separate.
    val modifier = modifier.semantics(mergeDescendants = false) {
        applyTitleSemantics(title = titleAccessLabel)
    }
    // isPlaceholder is fixed to false and the trailing content lambda is empty, so nothing is
    // passed in the scaffold's content slot.
    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        isPlaceholder = false,
        onClick = onClick,
    ) { }
}

/**
 * A null title becomes an empty content description instead of leaving the property unset.
 */
private fun SemanticsPropertyReceiver.applyTitleSemantics(title: String?) {
    contentDescription = title.orEmpty()
}
