/*
 * Renders a collection hub tile in the showcase carousel by placing its content inside a shared
 * tile scaffold: a title, an eyebrow label, a metadata row, an optional sponsor ad and a button
 * row. The scaffold receives every callback except the two sponsor-ad ones, plus the player slot.
 * Inside the content lambda, the tile checks whether its own id has active playback. That single
 * flag then drives both the content column and the metadata row.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.tiles3.ShowcaseCarouselCollectionHubTileUiModel
import app.tiles3.TrackableItem
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.EyebrowText
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileSponsorAd
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.toMetadataItem
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
@Suppress("LongParameterList")
fun ShowcaseCarouselCollectionHubTile(
    model: ShowcaseCarouselCollectionHubTileUiModel,
    isSelected: () -> Boolean,
    player: @Composable ShowcaseCarouselPlayerArgs.() -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor?) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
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
    ) {
        // This is computed once per composition of the content, so the column and the metadata row
        // always get the same visibility flag for this tile's id.
        val playerVisible = isPlayerVisible(hasActivePlayback(model.id))

        ShowcaseCarouselContentColumn(isPlayerVisible = playerVisible) {
            // With weight(1f, fill = false) the title may take up to the leftover height but is
            // not forced to fill it, which leaves room for the metadata and buttons.
            ShowcaseCarouselTileTitle(
                imageUrl = model.titleLogoUrl,
                title = model.title,
                isSelected = isSelected,
                modifier = Modifier.weight(1f, fill = false),
            )

            ShowcaseCarouselMetadataColumn {
                // The eyebrow depends only on model.isHub: hub tiles show the hubEyebrow label and
                // all others show nonHubEyebrow.
                EyebrowText(
                    text = if (model.isHub) {
                    formattedLabelComposable(LabelStringIds.hubEyebrow)
                } else {
                    formattedLabelComposable(LabelStringIds.nonHubEyebrow)
                }
                )

                ShowcaseCarouselCollectionHubMetadataRow(
                    placementTag = model.placementTag,
                    isSelected = isSelected,
                    playerVisible = playerVisible,
                )

                // Copying the ad into a local val lets the null check smart-cast it for the
                // imageUrl read and the call below. The ad appears only when all three hold: the
                // ad is non-null, its imageUrl is not null or blank, and the
                // CollectionHubSponsorship flag is enabled.
                val sponsorAd = model.sponsorAd
                if (sponsorAd != null
                    && sponsorAd.imageUrl.isNotNullOrBlank()
                    && FeatureFlags.isEnabled(FeatureFlag.CollectionHubSponsorship).value
                ) {
                    ShowcaseCarouselTileSponsorAd(
                        onPlatformPromotionAdUiModel = sponsorAd,
                        isSelected = isSelected,
                        onSponsorAdDisplay = onSponsorAdDisplay,
                        onSponsorAdFail = onSponsorAdFail,
                    )
                }
            }

            // The buttons come after the metadata column with the large content padding above
            // them, and they reuse the same CTA and more-options callbacks given to the scaffold.
            ButtonRow(
                model = model,
                onCtaClick = onCtaClick,
                onMoreOptionsClick = onMoreOptionsClick,
                modifier = Modifier.padding(top = showcaseCarouselContentLargePadding),
            )
        }
    }
}

@Composable
private fun ShowcaseCarouselCollectionHubMetadataRow(
    placementTag: String?,
    isSelected: () -> Boolean,
    playerVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    // A null placementTag gives listOfNotNull(null), an empty list, so the row gets no items. A
    // non-null tag gives a one-item list with truncation enabled.
    ShowcaseCarouselMetadataRow(
        items = listOfNotNull(placementTag?.let { it.toMetadataItem(truncateEnabled = true) }),
        isSelected = isSelected,
        modifier = modifier,
        isPlayerVisible = playerVisible,
    )
}
