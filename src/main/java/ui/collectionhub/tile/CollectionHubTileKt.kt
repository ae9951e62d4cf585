package ui.collectionhub.tile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.format.formattedAsAccessibilityLabel
import app.tiles3.CollectionHubTileUiModel
import com.dortano.ui.collections.tilecomponents.EyebrowText
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.tileEyebrow
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding

/**
 * Unlike CollectionHubTile169, this tile lays a title over the image and adds an eyebrow label at
 * the top start and, when the model allows it, an action-dots menu at the top end; the three
 * tooltip callbacks pass straight through to that menu.
 */
@Composable
fun CollectionHubTile(
    model: CollectionHubTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showTooltip: Boolean = false,
) {
    // Computed once here and passed down; a null title falls back to an empty label.
    val titleAccessLabel = model.title?.formattedAsAccessibilityLabel() ?: ""

    // contentOverlay holds the title, while content holds the eyebrow and menu, which need
    // BoxScope alignment.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        onClick = onClick,
        modifier = modifier,
        contentOverlay = {
            TileTitleContent(
                titleAccessLabel = titleAccessLabel,
                model = model,
            )
        },
        content = {
            TileBodyContent(
                model = model,
                onMoreOptionsClick = onMoreOptionsClick,
                showTooltip = showTooltip,
                onTooltipDismiss = onTooltipDismiss,
                onActionsMenuTooltipRender = onActionsMenuTooltipRender,
            )
        },
    )
}

@Composable
private fun TileTitleContent(
    titleAccessLabel: String,
    model: CollectionHubTileUiModel,
) {
    // The title gets its own semantics node with the precomputed label as its description, kept
    // apart from its descendants because mergeDescendants is false.
    val modifier = Modifier
        .titleHorizontalPadding()
        .semantics(mergeDescendants = false) {
            applyTitleSemantics(title = titleAccessLabel)
        }
    TileTitle(
        title = model.title,
        modifier = modifier,
    )
}

@Composable
private fun BoxScope.TileBodyContent(
    model: CollectionHubTileUiModel,
    onMoreOptionsClick: () -> Unit,
    showTooltip: Boolean,
    onTooltipDismiss: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
) {
    // clearAndSetSemantics with an empty block hides the eyebrow from accessibility services, so
    // screen readers announce the title but not this label.
    EyebrowText(
        text = model.eyebrowLabelKey,
        modifier = Modifier
            .clearAndSetSemantics { }
            .tileEyebrow()
            .align(Alignment.TopStart),
    )

    // When moreOptions is false no menu is composed, so the tooltip callbacks are never attached
    // and showTooltip has no effect.
    if (model.moreOptions) {
        ActionDots(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = onMoreOptionsClick,
            showTooltip = showTooltip,
            onTooltipClick = onTooltipDismiss,
            onTooltipShown = onActionsMenuTooltipRender,
        )
    }
}

/**
 * Takes a non-null label, unlike the version in the 169 tile, because the caller has already
 * replaced a null title with an empty string.
 */
private fun SemanticsPropertyReceiver.applyTitleSemantics(title: String) {
    contentDescription = title
}
