/*
 * Renders a showcase carousel tile for on-demand programme-guide content.
 * ShowcaseCarouselTileScaffold handles clicks, selection, palette and player wiring, and its
 * content slot holds an optional channel logo followed by a column of title, metadata and action
 * buttons. The ChannelsBadgeUpdate flag decides whether the on-demand badge sits above the
 * metadata row or inside it. Player visibility comes from hasActivePlayback for this model's id
 * and is shared by the content column and the metadata row.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileChannelLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.takeUnlessNoLogo
import com.dortano.ui.core.compose.featureflags.isEnabled
import collections.cta.CollectionsCtaSetUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import ui.tilebadge.OnDemandBadge
import app.tiles3.ShowcaseCarouselEpgVodTileUiModel
import app.tiles3.TrackableItem

@Composable
fun ShowcaseCarouselVodEpgTile(
    model: ShowcaseCarouselEpgVodTileUiModel,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    isSelected: () -> Boolean,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    player: @Composable ((ShowcaseCarouselPlayerArgs) -> Unit),
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
) {
    // The flag is read once here, so the standalone badge and the label slot below test the same
    // value and the badge appears in exactly one of the two places.
    val isBadgesUpdateEnabled = FeatureFlags.isEnabled(FeatureFlag.ChannelsBadgeUpdate).value

    ShowcaseCarouselTileScaffold(
        model = model,
        onTileClick = onTileClick,
        onCtaClick = onCtaClick,
        onMoreOptionsClick = onMoreOptionsClick,
        onPaletteReady = onPaletteReady,
        isSelected = isSelected,
        player = player,
        hasActivePlayback = hasActivePlayback,
        modifier = modifier,
    ) {
        // The content column and the metadata row both take this one value, so they switch to
        // their player-visible layout together.
        val playerVisible = isPlayerVisible(hasActivePlayback(model.id))

        // The logo is drawn only when the filtered URL is neither null nor blank, but the
        // unfiltered URL is passed on, with an empty-string fallback to satisfy its nullable type.
        if (model.channelLogoUrl.takeUnlessNoLogo().isNotNullOrBlank()) {
            ShowcaseCarouselTileChannelLogo(
                logoUrl = model.channelLogoUrl ?: "",
                contentDescription = model.channelName,
                isSelected = isSelected,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
            )
        }

        ShowcaseCarouselContentColumn(isPlayerVisible = playerVisible) {
            // weight(1f, fill = false) lets the title use at most the height left after the
            // unweighted metadata and buttons are measured, without stretching to fill it.
            ShowcaseCarouselTileTitle(
                imageUrl = model.titleLogoUrl,
                title = model.title,
                isSelected = isSelected,
                modifier = Modifier.weight(
                    weight = 1f,
                    fill = false,
                ),
            )
            ShowcaseCarouselMetadataColumn {
                // When the flag is off, the badge stands as its own item above the metadata row,
                // and labelSlot below gets null.
                if (!isBadgesUpdateEnabled) {
                    OnDemandBadge(
                        isEnabled = isSelected,
                    )
                }
                ShowcaseCarouselEpgMetadataRow(
                    seasonNumber = model.seasonNumber,
                    episodeNumber = model.episodeNumber,
                    ageRatingDisplay = model.ageRating?.display,
                    ageRatingPictogram = model.ageRating?.pictogram,
                    isSelected = isSelected,
                    isPlayerVisible = playerVisible,
                    // With the badges update the badge moves into the metadata row
                    labelSlot = if (isBadgesUpdateEnabled) {
                        {
                            // The end padding of 4.dp keeps a gap after the badge inside the row.
                            OnDemandBadge(
                                modifier = Modifier.padding(end = 4.dp),
                                isEnabled = isSelected,
                            )
                        }
                    } else {
                        null
                    },
                )
            }

            // The buttons get the same model and callbacks as the scaffold, with large top padding
            // that separates them from the metadata.
            ButtonRow(
                model = model,
                onCtaClick = onCtaClick,
                onMoreOptionsClick = onMoreOptionsClick,
                modifier = Modifier.padding(
                    top = showcaseCarouselContentLargePadding,
                ),
            )
        }
    }
}
