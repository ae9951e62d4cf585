/*
 * Draws a 16:9 on-demand channel tile in Compose and logs failures of its background image.
 * VodChannelTile169 builds a display title and accessibility labels from the UI model. It then
 * fills TileScaffold169's slots with an optional premium badge, a centred on-demand badge, the
 * title and age rating at top start, and a channel logo sized by LocalTileDimensionProvider. When
 * the scaffold reports an image error, handleClick picks one of two error codes, depending on
 * whether a url came with the error, and logs a message from one of the two message helpers.
 */
package tiles.vodchannel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.size.Pixel as ImageWidth
import app.report.ErrorReport
import logging.Log2
import logging.create as logAttributesOf
import app.tiles3.VodChannelTile169UiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.ChannelLogo169
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileTitle
import app.format.LocalTileDimensionProvider

/**
 * onClick goes straight to the scaffold, and the image-error callback passes the tile id's value
 * and the failing url to handleClick.
 */
@Composable
fun VodChannelTile169(
    model: VodChannelTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolved once and used twice: as the badge text and as the first part of the title's content
    // description.
    val onDemandLabel = formattedLabelComposable(LabelStringIds.TileBadgeOnDemand)
    // The series name wins when present, so an episode tile shows its series. The bare title is
    // used only when seriesName is null, and the result is null only if both are null.
    val title = model.seriesName ?: model.title
    // A null title makes tileTitle null, which hides the subtitle below because of the
    // isNotNullOrEmpty check.
    val tileTitle = title?.formattedAsTileTitle(model.seasonNumber, model.episodeNumber)
    // Null exactly when title is null. It is read only inside the branch where tileTitle is
    // non-empty, and there title is non-null.
    val tileTitleA11y =
        title?.formattedAsAccessibilityLabel(seasonNumber = model.seasonNumber, episodeNumber = model.episodeNumber)
    val channelLogoA11y = "".formattedAsAccessibilityLabel(channelName = model.channelName)

    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        isPlaceholder = tileTitle.isNotNullOrEmpty() || model.channelLogoUrl.isNotNullOrEmpty(),
        onClick = onClick,
        onImageError = { id, imageUrl -> handleClick(model, id.value, imageUrl) },
        startTop = {
            if (model.showPremiumBadge) {
                // Shown only when the model's showPremiumBadge flag is set; otherwise the startTop
                // slot stays empty.
                PremiumBadge169()
            }
        },
        content = {
            // On demand badge
            OnDemandTitle(
                onDemandLabel,
                modifier = Modifier
                    .testTag("tile-badge-on-demand")
                    .background(
                        color = Theme.colorScheme.core.primary,
                        shape = RoundedCornerShape(8.dp),
                    )
                    .padding(
                        vertical = 1.dp,
                        horizontal = 4.dp,
                    )
                    .clearAndSetSemantics { }
                    .align(Alignment.Center),
            )

            // Programme information
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Tile title
                if (tileTitle.isNotNullOrEmpty()) {
                    // The subtitle carries the badge's spoken text too. Because the badge clears
                    // its own semantics, a screen reader hears the on-demand label once, here,
                    // rather than twice.
                    TileSubtitle169(
                        title = tileTitle,
                        modifier = Modifier.semantics {
                            // Reads as the badge label, a comma and a space, then the
                            // accessibility form of the title with season and episode.
                            contentDescription = "$onDemandLabel, $tileTitleA11y"
                        },
                    )
                }

                // Age rating
                TileMetadataRow169(
                    ageRating = model.ageRating,
                    modifier = Modifier.padding(
                        top = 2.dp,
                    ),
                )
            }

            // Channel logo
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The image request width is the logo's dp value truncated to an Int and wrapped
                // as ImageWidth, so 48.7 becomes 48. The layout width and height use the
                // provider's dp values directly.
                ChannelLogo169(
                    imageName = model.channelLogoUrl,
                    imageWidth = ImageWidth(LocalTileDimensionProvider.current.channelLogoWidth.value.toInt()),
                    modifier = Modifier
                        .width(LocalTileDimensionProvider.current.channelLogoWidth)
                        .height(LocalTileDimensionProvider.current.channelLogoHeight)
                        .semantics {
                            // Gives the logo a spoken label built from the channel name, since the
                            // image has no text of its own.
                            contentDescription = channelLogoA11y
                        },
                )
            }
        },
    )
}

/**
 * Draws the badge text as one bold black line that ellipsizes if too long. The background, padding
 * and alignment all come from the caller's modifier.
 */
@Composable
fun OnDemandTitle(onDemandLabel: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = onDemandLabel,
        style = Theme.typography.labelSmall,
        color = Color.Black,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

// Logs a background image failure: a load error when a url was given, otherwise a missing image.
private fun handleClick(
    model: VodChannelTile169UiModel,
    tileId: String,
    imageUrl: String?,
) {
    // A non-empty url means the image was requested and failed. A null or empty url falls through
    // to the not-found report.
    if (!imageUrl.isNullOrEmpty()) {
        Log2.error(
            ErrorReport().withAttributes(logAttributesOf("errorCode" to "TileBackgroundImage169Error")),
        ) { imageErrorMessage(imageUrl, tileId, model.scheduleItemId) }
        // Stops here so that each failure is logged under only one error code.
        return
    }
    // Reached when no usable url was present, so the message names the tile and schedule item
    // without a url.
    Log2.error(
        ErrorReport()
            .withAttributes(logAttributesOf("errorCode" to "TileBackgroundImage169NotFound")),
    ) { imageNotFoundMessage(tileId, model.scheduleItemId) }
}

/**
 * scheduleItemId is nullable and, when null, is interpolated as the text null.
 */
private fun imageNotFoundMessage(tileId: String, scheduleItemId: String?) =
    "Failed to load vod channel tile background image 16/9. tileId=$tileId, scheduleItemId=$scheduleItemId"

/**
 * Same wording as the not-found message, with the failing url placed first so the bad address can
 * be traced.
 */
private fun imageErrorMessage(
    url: String?,
    tileId: String,
    scheduleItemId: String?,
) = "Failed to load vod channel tile background image 16/9. url=$url, tileId=$tileId, scheduleItemId=$scheduleItemId"
