/*
 * Builds a carousel tile for an on-demand channel item by filling the shared showcase carousel
 * scaffold with this tile's own content. The content has an optional channel logo, then a column
 * with the title, a metadata row and the button row. Click, CTA, palette and playback callbacks
 * pass straight through to the scaffold. When the background palette fails, the scaffold's failure
 * callback logs an error report that carries the tile and schedule item ids.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileChannelLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.takeUnlessNoLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.toMetadataItem
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import app.features.FeatureFlag
import app.features.FeatureFlags

import app.report.ErrorReport

import app.tiles3.ShowcaseCarouselVodChannelTileUiModel
import app.tiles3.TrackableItem

import collections.cta.CollectionsCtaSetUiModel

import logging.Log
import logging.create as markerOf

import ui.tilebadge.OnDemandBadge

/**
 * The caller owns selection and playback state and supplies it through isSelected and
 * hasActivePlayback, so this tile keeps no state of its own.
 */
@Composable
public fun ShowcaseCarouselVodChannelTile(
    model: ShowcaseCarouselVodChannelTileUiModel,
    isSelected: () -> Boolean,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
) {
    // onPaletteFailed captures model so the error report can add model.scheduleItemId to the id
    // and url the scaffold supplies.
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
        onPaletteFailed = { id, url -> reportBackgroundImageError(model = model, tileId = id, imageUrl = url) },
        content = {
            if (model.channelLogoUrl.takeUnlessNoLogo().isNotNullOrBlank()) {
                // The check runs on the filtered value, but the raw channelLogoUrl is still typed
                // nullable, so orEmpty is needed to pass a non-null String.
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

                    ShowcaseCarouselVodChannelMetadataRow(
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

/**
 * Season and episode are the only list items here; the age rating and the optional badge go
 * through their own parameters.
 */
@Composable
private fun ShowcaseCarouselVodChannelMetadataRow(
    model: ShowcaseCarouselVodChannelTileUiModel,
    isSelected: () -> Boolean,
    isPlayerVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    // listOfNotNull drops the null from the nested lets, so the season/episode item appears only
    // when both numbers are present. For example, season 2 and episode 5 fill SEASON="2" and
    // EPISODE="5" into the seasonEpisode label. If either number is null, the list is empty.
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
        prefix = if (FeatureFlags.isEnabled(FeatureFlag.ChannelsBadgeUpdate).value) {
            {
                // isSelected is passed as the lambda itself, not its current value, so the badge
                // can read selection when it draws.
                OnDemandBadge(
                    modifier = Modifier.padding(end = 4.dp),
                    isEnabled = isSelected,
                )
            }
        } else {
            // While ChannelsBadgeUpdate is off, no prefix slot is passed and the row starts with
            // its items.
            null
        },
    )
}

/**
 * Both branches use the same errorCode marker, so reports with and without a url can be grouped
 * together. Only the message text differs.
 */
private fun reportBackgroundImageError(
    model: ShowcaseCarouselVodChannelTileUiModel,
    tileId: TrackableItem.Id,
    imageUrl: String?,
) {
    // The messages are local functions invoked inside the logging lambdas, so the strings are
    // built only if that lambda runs.
    fun noUrlErrorMessage() = "Failed to load showcase carousel vod channel tile background image." +
        " tileId=$tileId, scheduleItemId=${model.scheduleItemId}"

    fun urlErrorMessage() = "Failed to load showcase carousel vod channel tile background image." +
        " url=$imageUrl, tileId=$tileId, scheduleItemId=${model.scheduleItemId}"

    // A null url and an empty url both take the no-url branch, so the message never shows
    // "url=null" or a blank url.
    if (imageUrl.orEmpty().isNotEmpty()) {
        // This branch has a non-empty url, which goes into the message next to the tile and
        // schedule item ids.
        Log.error(
            ErrorReport()
                .withMarker(
                    markerOf("errorCode" to "ShowcaseCarouselTileBackgroundImageError"),
                ),
        ) { urlErrorMessage() }
    } else {
        // This branch omits the url field, leaving tileId and scheduleItemId to identify the
        // failure.
        Log.error(
            ErrorReport()
                .withMarker(
                    markerOf("errorCode" to "ShowcaseCarouselTileBackgroundImageError"),
                ),
        ) { noUrlErrorMessage() }
    }
}
