package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileChannelLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileLiveBadge
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.takeUnlessNoLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.toMetadataItem
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import app.tiles3.ShowcaseCarouselLinearChannelTileUiModel
import app.tiles3.TrackableItem

import collections.cta.CollectionsCtaSetUiModel

/**
 * This is a showcase carousel tile for a linear channel: like the VOD channel tile, an optional
 * channel logo above a column with the title, season/episode metadata and CTAs inside the shared
 * scaffold; while the channel's programme is airing, the metadata row leads with the live badge.
 */
@Composable
public fun ShowcaseCarouselLinearChannelTile(
    model: ShowcaseCarouselLinearChannelTileUiModel,
    isSelected: () -> Boolean,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
) {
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
        content = {
            if (model.channelLogoUrl.takeUnlessNoLogo().isNotNullOrBlank()) {
                ShowcaseCarouselTileChannelLogo(
                    logoUrl = model.channelLogoUrl.orEmpty(),
                    contentDescription = model.channelName,
                    isSelected = isSelected,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp),
                )
            }

            val isPlayerVisible = isPlayerVisible(hasActivePlayback(model.id))
            ShowcaseCarouselContentColumn(
                isPlayerVisible = isPlayerVisible,
                content = {
                    ShowcaseCarouselTileTitle(
                        imageUrl = model.titleLogoUrl,
                        title = model.title,
                        isSelected = isSelected,
                        modifier = Modifier.weight(1f, fill = false),
                    )

                    ShowcaseCarouselLinearChannelMetadataRow(
                        model = model,
                        isSelected = isSelected,
                        isPlayerVisible = isPlayerVisible,
                        modifier = Modifier.padding(top = showcaseCarouselContentLargePadding),
                    )

                    ButtonRow(
                        model = model,
                        onCtaClick = onCtaClick,
                        onMoreOptionsClick = onMoreOptionsClick,
                        modifier = Modifier
                            .padding(top = showcaseCarouselContentLargePadding),
                    )
                },
            )
        },
    )
}

@Composable
private fun ShowcaseCarouselLinearChannelMetadataRow(
    model: ShowcaseCarouselLinearChannelTileUiModel,
    isSelected: () -> Boolean,
    isPlayerVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    ShowcaseCarouselMetadataRow(
        items = listOfNotNull(
            model.seasonNumber?.let { season ->
                model.episodeNumber?.let { episode ->
                    formattedLabelComposable(
                        LabelStringIds.seasonEpisode,
                        "SEASON" to season.toString(),
                        "EPISODE" to episode.toString(),
                    )
                        .toMetadataItem()
                }
            },
        ),
        isSelected = isSelected,
        modifier = modifier,
        isPlayerVisible = isPlayerVisible,
        certificate = model.ageRating?.display,
        certificateDescription = model.ageRating?.pictogram,
        prefix = if (model.isLiveAiring) {
            {
                ShowcaseCarouselTileLiveBadge(
                    label = formattedLabelComposable(LabelStringIds.liveBadge),
                    modifier = Modifier.padding(end = 4.dp),
                )
            }
        } else {
            null
        },
    )
}
