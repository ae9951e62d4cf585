/*
 * Renders one playlist tile of the showcase carousel by handing the model and every callback to
 * ShowcaseCarouselTileScaffold and filling its content slot. Inside that slot, player visibility
 * is worked out once from hasActivePlayback for the model's id. The same value goes to the content
 * column and the metadata row, so both lay out against the same player state. The column stacks
 * the title, a metadata block (eyebrow, video count and optional sponsor ad), and then the button
 * row. The private Eyebrow and metadata-row helpers are used only by this tile.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileSponsorAd
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.toMetadataItem
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import collections.cta.CollectionsCtaSetUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import drawableres.DrawableResourceIds as Drawables
import app.tiles3.ShowcaseCarouselPlaylistTileUiModel
import app.tiles3.TrackableItem

/**
 * Playlist label preceded by a 16dp icon with 4dp between them. The icon's contentDescription is
 * null, so the icon is treated as decorative and only the text label carries meaning.
 */
@Composable
private fun Eyebrow(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(space = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = Drawables.ic_collections_live),
            contentDescription = null,
            modifier = Modifier.size(size = 16.dp),
        )
        // The label is ellipsized rather than wrapped past its bounds when there is not enough
        // width, keeping the eyebrow compact next to the icon.
        Text(
            text = formattedLabelComposable(id = LabelStringIds.playlistEyebrow),
            overflow = TextOverflow.Ellipsis,
            style = Theme.typography.labelSmall,
        )
    }
}

/**
 * Builds the metadata item list with listOfNotNull, so a null totalVideos gives an empty list and
 * the row receives no items. A count of 0 is not filtered out. For example, totalVideos = 12
 * formats the video-count label with 12 and yields exactly one item.
 */
@Composable
private fun ShowcaseCarouselPlaylistMetadataRow(
    totalVideos: Int?,
    isSelected: () -> Boolean,
    isPlayerVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    ShowcaseCarouselMetadataRow(
        items = listOfNotNull(
            totalVideos?.let { formattedLabelComposable(LabelStringIds.showcaseCarouselPlaylistVideoCount, it) }
                ?.toMetadataItem(),
        ),
        isSelected = isSelected,
        modifier = modifier,
        isPlayerVisible = isPlayerVisible,
    )
}

/**
 * Entry point for the playlist tile. hasActivePlayback is both forwarded to the scaffold and
 * called here for model.id, so the scaffold and this content read the same playback source.
 */
@Composable
internal fun ShowcaseCarouselPlaylistTile(
    model: ShowcaseCarouselPlaylistTileUiModel,
    isSelected: () -> Boolean,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
) {
    // Every click, palette and player callback goes straight to the scaffold. Only the content
    // lambda is specific to playlists.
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
            val isPlayerVisible = isPlayerVisible(
                hasActivePlayback(model.id),
            )
            ShowcaseCarouselContentColumn(
                isPlayerVisible = isPlayerVisible,
            ) {
                // weight(1f, fill = false) lets the title take at most the space left over by its
                // siblings without being stretched to fill it. A long title therefore shrinks
                // before the metadata and buttons are pushed out.
                ShowcaseCarouselTileTitle(
                    imageUrl = model.titleLogoUrl,
                    title = model.title,
                    isSelected = isSelected,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // The sponsor ad below the row is rendered only when sponsorAd is non-null and
                // both checks pass. The flag's value is read during composition, and if either
                // check fails nothing takes the ad's place.
                ShowcaseCarouselMetadataColumn {
                    Eyebrow()
                    // model.totalItems is shown as the video count, so a playlist without a total
                    // shows no count item.
                    ShowcaseCarouselPlaylistMetadataRow(
                        totalVideos = model.totalItems,
                        isSelected = isSelected,
                        isPlayerVisible = isPlayerVisible,
                    )
                    // The sponsor ad needs an image and the sponsorship flag to be shown.
                    model.sponsorAd?.takeIf { ad ->
                        ad.imageUrl.isNotNullOrBlank() && FeatureFlags.isEnabled(feature = FeatureFlag.CollectionHubSponsorship).value
                    }?.let { sponsorAd ->
                        ShowcaseCarouselTileSponsorAd(
                            onPlatformPromotionAdUiModel = sponsorAd,
                            isSelected = isSelected,
                            onSponsorAdDisplay = onSponsorAdDisplay,
                            onSponsorAdFail = onSponsorAdFail,
                        )
                    }
                }
                // Uses the same onCtaClick and onMoreOptionsClick as the scaffold, so a CTA
                // behaves the same whichever component raises it. The top padding separates the
                // buttons from the metadata block.
                ButtonRow(
                    model = model,
                    onCtaClick = onCtaClick,
                    onMoreOptionsClick = onMoreOptionsClick,
                    modifier = Modifier.padding(
                        top = showcaseCarouselContentLargePadding,
                    ),
                )
            }
        },
    )
}
