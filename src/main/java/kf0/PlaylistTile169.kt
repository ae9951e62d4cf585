/*
 * Draws the wide playlist tile variant on TileScaffold169, always with isPlaceholder set to true.
 * Inside the scaffold's box, a playlist icon is centred, and a column of text is drawn over it at
 * top-start. The column holds a localised eyebrow label followed by the model title when the title
 * has text. The eyebrow string is resolved once in the public composable and passed down. The
 * title row gets a content description from appendTitleSemantics.
 */
package kf0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.format.LocalTileDimensionProvider
import drawableres.DrawableResourceIds
import app.tiles3.PlaylistTile169UiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Suppress("ktlint:compose:non-composable-preview-or-composable-param-default")
@Composable
fun PlaylistTile169(
    model: PlaylistTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolved here and handed to the content helper as a plain String.
    val eyebrowTitle = formattedLabelComposable(LabelStringIds.playlistEyebrow)

    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        isPlaceholder = true,
        onClick = onClick,
        content = {
            PlaylistTile169Content(
                eyebrowTitle = eyebrowTitle,
                model = model,
                scope = this,
            )
        },
    )
}

/**
 * Component content for [PlaylistTile169].
 */
@Composable
private fun PlaylistTile169Content(
    eyebrowTitle: String,
    model: PlaylistTile169UiModel,
    scope: BoxScope,
) {
    val provider = LocalTileDimensionProvider.current
    // Only the width is taken from the tile dimension provider; no height is set here.
    val width = Modifier.width(provider.playlistIconSize)

    // A null contentDescription leaves the icon without an accessibility label of its own.
    Icon(
        painter = painterResource(DrawableResourceIds.playlistIcon),
        contentDescription = null,
        modifier = with(scope) { width.align(Alignment.Center) },
        tint = Theme.colorScheme.icon.primary,
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TileSubtitle169(
            title = eyebrowTitle,
        )
        // Only a title that passes isNotNullOrEmpty gets a second row and semantics; otherwise the
        // column holds just the eyebrow.
        if (model.title.isNotNullOrEmpty()) {
            TileSubtitle169(
                title = model.title,
                modifier =
                    Modifier.semantics {
                        appendTitleSemantics(model, this)
                    },
            )
        }
    }
}

private fun appendTitleSemantics(
    model: PlaylistTile169UiModel,
    semantics: SemanticsPropertyReceiver,
) {
    // For a title of "Road Trip", the description becomes "Road Trip, ", which is the title
    // followed by a comma and a space.
    semantics.contentDescription = "${model.title}, "
}
