/*
 * Renders a showcase carousel tile for a linear EPG event. The tile frame, clicks, palette
 * callback and player are handed to ShowcaseCarouselTileScaffold, and its content slot is filled
 * here. That slot can show a channel logo, then a content column with the title, an eyebrow row, a
 * metadata row and the CTA buttons. isSelected is passed down as a lambda so each child reads the
 * selection state itself. isPlayerVisible is worked out once from hasActivePlayback for the tile's
 * id and shared by the content column and the metadata row.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.tiles3.Availability
import app.tiles3.ShowcaseCarouselEpgLinearTileUiModel
import app.tiles3.TrackableItem

import collections.cta.CollectionsCtaSetUiModel

import drawableres.DrawableResourceIds as Drawables

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.infobadge.EpgEventTimeInfo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileLiveBadge
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataItem
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileChannelLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.takeUnlessNoLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.withSelectedSemantics
import com.dortano.ui.collections.tilecomponents.showcasecarousel.toMetadataItem
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Showcase carousel tile for a linear EPG event, rendered inside [ShowcaseCarouselTileScaffold].
 */
@Composable
fun ShowcaseCarouselLinearEpgTile(
    model: ShowcaseCarouselEpgLinearTileUiModel,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    isSelected: () -> Boolean,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor?) -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier
) {
    // The scaffold gets the same callbacks the tile was given, and the trailing lambda below
    // becomes the tile body it lays out.
    ShowcaseCarouselTileScaffold(
        modifier = modifier,
        model = model,
        onTileClick = onTileClick,
        onCtaClick = onCtaClick,
        onMoreOptionsClick = onMoreOptionsClick,
        onPaletteReady = onPaletteReady,
        isSelected = isSelected,
        hasActivePlayback = hasActivePlayback,
        player = player,
    ) {
        // This is computed once per composition of the slot and reused by both the content column
        // and the metadata row, so both always lay out for the same player state.
        val isPlayerVisible = isPlayerVisible(hasActivePlayback(model.id))

        // Channel logo
        if (model.channelLogoUrl.takeUnlessNoLogo().isNotNullOrBlank()) {
            ShowcaseCarouselTileChannelLogo(
                logoUrl = model.channelLogoUrl.orEmpty(),
                contentDescription = model.channelName,
                isSelected = isSelected,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 16.dp
                )
            )
        }

        ShowcaseCarouselContentColumn(isPlayerVisible) {
            // weight(1f, fill = false) lets the title shrink when space is short without
            // stretching it to fill the column. That leaves room below it for the eyebrow,
            // metadata and buttons.
            ShowcaseCarouselTileTitle(
                imageUrl = model.titleLogoUrl,
                title = model.title,
                isSelected = isSelected,
                modifier = Modifier.weight(
                    1f,
                    fill = false
                )
            )
            ShowcaseCarouselMetadataColumn {
                // The eyebrow depends only on availability, so the other model fields do not
                // affect it.
                ShowcaseLinearEpgEyebrowContent(
                    availability = model.availability,
                    isSelected = isSelected
                )
                // When model.ageRating is null, both age-rating arguments become null and the row
                // gets no certificate. No labelSlot is passed, so the row has no prefix here.
                ShowcaseCarouselEpgMetadataRow(
                    seasonNumber = model.seasonNumber,
                    episodeNumber = model.episodeNumber,
                    ageRatingDisplay = model.ageRating?.display,
                    ageRatingPictogram = model.ageRating?.pictogram,
                    isSelected = isSelected,
                    isPlayerVisible = isPlayerVisible
                )
            }
            // ButtonRow reads the CTAs from the whole model. The large top padding separates it
            // from the metadata block.
            ButtonRow(
                model = model,
                onCtaClick = onCtaClick,
                onMoreOptionsClick = onMoreOptionsClick,
                modifier = Modifier.padding(top = showcaseCarouselContentLargePadding)
            )
        }
    }
}

@Composable
fun ShowcaseCarouselEpgMetadataRow(
    seasonNumber: Int?,
    episodeNumber: Int?,
    ageRatingDisplay: String?,
    ageRatingPictogram: String?,
    isSelected: () -> Boolean,
    truncateEnabled: Boolean = false,
    modifier: Modifier = Modifier,
    isPlayerVisible: Boolean = false,
    labelSlot: (@Composable () -> Unit)? = null
) {
    // The list holds at most one item, the season/episode label. For example, season 2 and episode
    // 5 fill the SEASON placeholder with "2" and the EPISODE placeholder with "5". If either
    // number is null, the list is empty.
    val metadata = listOfNotNull<ShowcaseCarouselMetadataItem>(
        if (seasonNumber != null && episodeNumber != null) {
            formattedLabelComposable(
                LabelStringIds.seasonEpisode,
                "SEASON" to seasonNumber.toString(),
                "EPISODE" to episodeNumber.toString()
            ).toMetadataItem(truncateEnabled)
        } else {
            null
        }
    )

    // ageRatingDisplay becomes the certificate and ageRatingPictogram its description. The
    // optional labelSlot is forwarded as the row's prefix.
    ShowcaseCarouselMetadataRow(
        items = metadata,
        isSelected = isSelected,
        modifier = modifier,
        isPlayerVisible = isPlayerVisible,
        certificate = ageRatingDisplay,
        certificateDescription = ageRatingPictogram,
        prefix = labelSlot
    )
}

@Composable
private fun ShowcaseLinearEpgEyebrowContent(
    availability: Availability,
    isSelected: () -> Boolean,
) {
    // The test tag identifies the eyebrow row. Its children are spaced 4dp apart and centred
    // vertically.
    Row(
        modifier = Modifier
            .testTag("showcase-carousel-tile-eyebrow")
            .withSelectedSemantics(isSelected),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Live shows the live badge. Upcoming and Concluded show a 16dp icon tinted with the
        // primary icon colour and no content description. Any other availability shows nothing
        // before the time info.
        when (availability) {
            is Availability.Live -> {
                // live badge
                ShowcaseCarouselTileLiveBadge(
                    label = formattedLabelComposable(LabelStringIds.liveBadge),
                    modifier = Modifier.withSelectedSemantics(isSelected)
                )
            }
            is Availability.Upcoming, is Availability.Concluded -> {
                // A null contentDescription leaves this icon without a spoken label of its own.
                Icon(
                    painter = painterResource(Drawables.eyebrowIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .withSelectedSemantics(isSelected)
                        .size(16.dp),
                    tint = Theme.colorScheme.icon.primary
                )
            }
            else -> { }
        }
        // The time info is shown for every availability, after the badge or icon, and it receives
        // the availability as its stage.
        EpgEventTimeInfo(
            modifier = Modifier.withSelectedSemantics(isSelected),
            stage = availability
        )
    }
}
