/*
 * Renders an on-demand programme tile by filling the three slots of TileScaffold169. The title and
 * accessibility strings are computed once in EpgVodTile169 and handed to private BoxScope helpers,
 * so each slot only lays out what it is given. The start-top slot may hold a premium badge. The
 * end-bottom slot holds the channel logo. The content slot stacks an on-demand badge at the
 * top-left, and an optional subtitle over a metadata row at the bottom-left.
 */
package app.epg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.format.LocalTileDimensionProvider
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileTitle
import app.tiles3.EpgVodTile169UiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.BrandingLogo
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun EpgVodTile169(
    model: EpgVodTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val badgeLabel = formattedLabelComposable(LabelStringIds.TileBadgeOnDemand)
    // The series name takes precedence over the episode title. When both are null, titleText and
    // titleA11y are null and the subtitle is not rendered.
    val seriesOrTitle = model.seriesName ?: model.title
    // Season and episode numbers are passed through to the title formatter, so the visible title
    // and its spoken label use the same numbering.
    val titleText = seriesOrTitle?.formattedAsTileTitle(model.seasonNumber, model.episodeNumber)
    val titleA11y = seriesOrTitle?.formattedAsAccessibilityLabel(seasonNumber = model.seasonNumber, episodeNumber = model.episodeNumber)
    val channelNameA11y = "".formattedAsAccessibilityLabel(channelName = model.channelName)

    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        isPlaceholder = titleText.isNotNullOrEmpty() || model.channelLogoUrl.isNotNullOrEmpty(),
        onClick = onClick,
        startTop = { renderLoadingSlot(model) },
        endBottom = { renderTitleText(model, channelNameA11y) },
        content = { renderTileContent(badgeLabel, titleText, titleA11y, model) },
    )
}

@Composable
private fun BoxScope.renderLoadingSlot(model: EpgVodTile169UiModel) {
    // Nothing is drawn in this slot unless the model sets the premium flag.
    if (model.showPremiumBadge) {
        PremiumBadge169()
    }
}

@Composable
private fun BoxScope.renderTitleText(
    model: EpgVodTile169UiModel,
    channelNameA11y: String,
) {
    // The logo's content description is the precomputed channel label, so screen readers announce
    // the channel instead of the image.
    BrandingLogo(
        imageName = model.channelLogoUrl,
        modifier = Modifier.semantics { contentDescription = channelNameA11y },
    )
}

@Composable
private fun BoxScope.renderTileContent(
    badgeText: String,
    titleText: String?,
    titleA11y: String?,
    model: EpgVodTile169UiModel,
) {
    val colors = Theme.colorScheme
    val typography = Theme.typography.badge

    // The test tag lets UI tests find the badge. The text is black on the primary-colour rounded
    // pill, and is cut to one line with an ellipsis.
    Text(
        text = badgeText,
        modifier = Modifier
            .testTag("tile-badge-on-demand")
            .background(colors.core.primary, RoundedCornerShape(8.dp))
            .padding(horizontal = 4.dp, vertical = 1.dp)
            .align(Alignment.TopStart),
        color = Color.Black,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = typography,
    )

    // The column spans the tile width and is anchored to the bottom-left, so the subtitle and
    // metadata sit at the tile's lower edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomStart),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (titleText.isNotNullOrEmpty()) {
            TileSubtitle169(
                title = titleText,
                modifier = Modifier.semantics {
                    // A ", " separator is added after the title label. For example, a label of
                    // "Show" becomes "Show, ". A null label gives an empty description.
                    contentDescription = titleA11y?.let { "$it, " } ?: ""
                },
            )
        }
        // The metadata row is always shown, even when no subtitle is rendered. It sits 2dp below
        // the subtitle.
        TileMetadataRow169(
            modifier = Modifier.padding(top = 2.dp),
            ageRating = model.ageRating,
        )
    }
}
