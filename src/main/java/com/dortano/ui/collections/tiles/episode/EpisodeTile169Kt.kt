/*
 * Renders an episode tile whose title and accessibility label come from the series name, falling
 * back to the episode title, combined with the season and episode numbers. EpisodeTile169 computes
 * these strings once and hands three slots to TileScaffold169: a premium badge at start-top, a
 * channel logo at end-bottom, and the subtitle with a metadata row as the main content. Image load
 * failures carried on the model are reported upward through onImageErrors. The private composables
 * hold no state and read only the model and the strings the parent passes in.
 */
package com.dortano.ui.collections.tiles.episode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.BrandingLogo
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import ui.common.OverrideImageError
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileTitle
import app.tiles3.EpisodeTile169UiModel

/**
 * @param model - Model used to populate the Tile.
 *
 * @param onImageErrors - Images which have failed to load.
 *
 * @param modifier - Modifier for the Tile.
 *
 * @param onClick - Invoked when the Tile is clicked
 */
@Composable
fun EpisodeTile169(
    model: EpisodeTile169UiModel,
    onClick: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The effect runs only when errors exist, and keying it on the set means it re-reports only
    // when the set changes, not on every recomposition.
    if (model.overrideImageErrors.isNotEmpty()) {
        // Notify parent of any images that are not loading.
        LaunchedEffect(model.overrideImageErrors) {
            onImageErrors(model.overrideImageErrors)
        }
    }

    // seriesName takes priority over title; when both are null, title stays null and no subtitle
    // is drawn.
    val title =
        (model.seriesName ?: model.title)?.formattedAsTileTitle(model.seasonNumber, model.episodeNumber)

    // Uses the same name fallback as the title, so the spoken label and the visible text describe
    // the same show.
    val contentDescription =
        (model.seriesName ?: model.title)?.formattedAsAccessibilityLabel(
            seasonNumber = model.seasonNumber,
            episodeNumber = model.episodeNumber
        )

    // This label is built from the channel name alone and is attached to the channel logo below.
    val channelLabel =
        "".formattedAsAccessibilityLabel(channelName = model.channelName)

    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        isPlaceholder = model.episodeName.isNotNullOrEmpty() || title.isNotNullOrEmpty(),
        onClick = onClick,
        startTop = {
            EpisodeTile169Overlay(model = model)
        },
        endBottom = {
            EpisodeTile169Title(model = model, channelLabel = channelLabel)
        },
        content = {
            EpisodeTile169Details(
                title = title,
                contentDescription = contentDescription,
                model = model
            )
        }
    )
}

@Composable
private fun EpisodeTile169Overlay(
    model: EpisodeTile169UiModel,
) {
    // When the flag is false, the start-top slot stays empty.
    if (model.showPremiumBadge) {
        PremiumBadge169()
    }
}

@Composable
private fun EpisodeTile169Title(
    channelLabel: String,
    model: EpisodeTile169UiModel,
) {
    BrandingLogo(
        imageName = model.channelLogoUrl,
        modifier = Modifier
            .semantics {
                // Gives the logo image a spoken name, since the image on its own has no readable
                // text.
                contentDescription = channelLabel
            }
    )
}

@Composable
private fun EpisodeTile169Details(
    title: String?,
    contentDescription: String?,
    model: EpisodeTile169UiModel,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or empty title skips the subtitle entirely, while the metadata row below is still
        // drawn.
        if (title.isNotNullOrEmpty()) {
            TileSubtitle169(
                title = title,
                modifier = Modifier.semantics {
                    // Screen readers hear the accessibility label, with season and episode,
                    // instead of the visible subtitle text.
                    this.contentDescription = contentDescription ?: ""
                }
            )
        }

        // listOfNotNull drops a null episodeName, so the row then receives an empty list rather
        // than a null entry.
        TileMetadataRow169(
            labels = listOfNotNull(model.episodeName),
            ageRating = model.ageRating,
        )
    }
}
