/*
 * Renders one on-demand showcase carousel tile inside a shared scaffold, which also receives the
 * click, CTA, palette, selection and player callbacks. The public composable first reports any
 * image override errors. It then lays out an optional channel logo and a content column holding
 * the title, metadata sections, an optional sponsor ad and a button row. Whether playback is
 * active for the model's id decides the isPlayerVisible flag, which drives the animated visibility
 * of the badge and metadata sections. A private helper picks metadata items by the model's
 * metadata subtype, and another builds the cached episode label text.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataItem
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselAdditionalMetadata
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTrailerAnimatedVisibility
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileChannelLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileSponsorAd
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTuneInBadge
import com.dortano.ui.collections.tilecomponents.showcasecarousel.defaultSpacing
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.takeUnlessNoLogo
import com.dortano.ui.collections.tilecomponents.showcasecarousel.toMetadataItem
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import collections.cta.CollectionsCtaSetUiModel
import ui.common.OverrideImageError
import app.tiles3.ShowcaseCarouselVodTileUiModel
import app.tiles3.ShowcaseCarouselVodTileUiModel.EpisodeMetadata
import app.tiles3.ShowcaseCarouselVodTileUiModel.ProgrammeMetadata
import app.tiles3.ShowcaseCarouselVodTileUiModel.SeriesMetadata
import app.tiles3.TrackableItem

@Composable
fun ShowcaseCarouselVodTile(
    model: ShowcaseCarouselVodTileUiModel,
    isSelected: () -> Boolean,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    onSponsorAdDisplay: () -> Unit,
    onSponsorAdFail: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (id: TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier
) {
    // Both error collections are merged into one set, because onImageErrors takes a Set, so an
    // error present in both collections is reported once.
    val overrideImageErrors = model.overrideImageErrorsShowcase34 + model.overrideImageErrorsShowcase
    // An empty set skips the effect entirely, so the callback is never invoked with nothing to
    // report.
    if (overrideImageErrors.isNotEmpty()) {
        // Keying on the set means the callback fires once when the tile enters composition. It
        // fires again only when the merged set changes by equality, not on every recomposition.
        LaunchedEffect(overrideImageErrors) {
            onImageErrors(overrideImageErrors)
        }
    }

    ShowcaseCarouselTileScaffold(
        model = model,
        onTileClick = onTileClick,
        onCtaClick = onCtaClick,
        onMoreOptionsClick = onMoreOptionsClick,
        onPaletteReady = onPaletteReady,
        isSelected = isSelected,
        player = player,
        hasActivePlayback = hasActivePlayback,
        modifier = modifier
    ) {
        // This is computed inside the scaffold's content lambda, so hasActivePlayback is asked
        // again whenever that content recomposes.
        val playerVisible = isPlayerVisible(hasActivePlayback(model.id))

        // The logo is drawn only when the URL survives takeUnlessNoLogo and is neither null nor
        // blank. The orEmpty below only satisfies the non-null parameter type.
        if (model.channelLogoUrl.takeUnlessNoLogo().isNotNullOrBlank()) {
            ShowcaseCarouselTileChannelLogo(
                logoUrl = model.channelLogoUrl.orEmpty(),
                contentDescription = model.channelName,
                isSelected = isSelected,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp)
            )
        }

        ShowcaseCarouselContentColumn(
            isPlayerVisible = playerVisible
        ) {
            ShowcaseCarouselTileTitle(
                imageUrl = model.titleLogoUrl,
                title = model.title,
                isSelected = isSelected,
                modifier = Modifier.weight(1f, fill = false)
            )

            ShowcaseCarouselMetadataColumn(
                modifier = Modifier.padding(top = showcaseCarouselContentLargePadding),
                verticalArrangement = Arrangement.Top,
            ) {
                // The badge is shown only when the model has one, and it follows the same
                // playerVisible flag as the metadata below it.
                model.tuneInBadge?.let { items ->
                    ShowcaseCarouselTrailerAnimatedVisibility(
                        isPlayerVisible = playerVisible,
                        content = {
                            ShowcaseCarouselTileTuneInBadge(
                                badge = items,
                                isSelected = isSelected
                            )
                        }
                    )
                }

                ShowcaseCarouselTrailerAnimatedVisibility(
                    isPlayerVisible = playerVisible,
                    content = {
                        ShowcaseCarouselVodMetadataRow(
                            model = model,
                            isSelected = isSelected,
                            modifier = Modifier.padding(top = defaultSpacing)
                        )
                    }
                )

                // Additional metadata and the tune-in badge are mutually exclusive. For example, a
                // model that has both shows only the badge, because takeIf turns
                // additionalMetadata into null.
                model.additionalMetadata.takeIf { model.tuneInBadge == null }?.let { additionalMetadata ->
                    ShowcaseCarouselTrailerAnimatedVisibility(
                        isPlayerVisible = playerVisible,
                        content = {
                            ShowcaseCarouselAdditionalMetadata(
                                metadata = additionalMetadata,
                                isSelected = isSelected,
                                modifier = Modifier.padding(top = defaultSpacing)
                            )
                        }
                    )
                }

                // A null sponsorAd gives a null imageUrl and fails the check, as does a blank URL.
                // This block is not wrapped in the trailer visibility, so playerVisible does not
                // affect it.
                model.sponsorAd
                    .takeIf { it?.imageUrl.isNotNullOrBlank() }
                    ?.let { safeSponsorAd ->
                        ShowcaseCarouselTileSponsorAd(
                            onPlatformPromotionAdUiModel = safeSponsorAd,
                            isSelected = isSelected,
                            onSponsorAdDisplay = onSponsorAdDisplay,
                            onSponsorAdFail = onSponsorAdFail,
                            modifier = Modifier.padding(top = defaultSpacing)
                        )
                    }
            }

            // The button row has no condition and is laid out for every model.
            ButtonRow(
                model = model,
                onCtaClick = onCtaClick,
                onMoreOptionsClick = onMoreOptionsClick,
                modifier = Modifier.padding(top = showcaseCarouselContentLargePadding)
            )
        }
    }
}

/**
 * Builds the metadata items for the model's metadata subtype and hands them to the shared row. The
 * age rating always comes from the model itself rather than from the metadata.
 */
@Composable
private fun ShowcaseCarouselVodMetadataRow(
    model: ShowcaseCarouselVodTileUiModel,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier
) {
    val metadata = model.metadata
    when (metadata) {
        is ProgrammeMetadata -> {
            // Programme rows list the category first, with truncation allowed, and then the year.
            // listOfNotNull drops whichever is missing, so a null year leaves only the category.
            val category = metadata.category?.let { category ->
                category.toMetadataItem(
                    truncateEnabled = true
                )
            }

            // The year is turned into plain text and created without the truncation flag.
            val year = metadata.year?.let { year ->
                year.toString().toMetadataItem()
            }

            val items: List<ShowcaseCarouselMetadataItem> = listOfNotNull(
                category,
                year
            )

            ShowcaseCarouselMetadataRow(
                items = items,
                isSelected = isSelected,
                modifier = modifier,
                freshnessRating = metadata.ratingIconType,
                ratingIcon = metadata.ratingIconUrl,
                ratingScore = metadata.rating,
                certificate = model.ageRating?.display,
                certificateDescription = model.ageRating?.pictogram
            )
        }

        is SeriesMetadata -> {
            val category = metadata.category?.let { category ->
                category.toMetadataItem(
                    truncateEnabled = true
                )
            }

            // The season count is formatted through the SEASON label with the number as its
            // argument before being wrapped as an item.
            val numberOfSeasons = metadata.numberOfSeasons?.let { numberOfSeasons ->
                formattedLabelComposable(LabelStringIds.SEASON, numberOfSeasons).toMetadataItem()
            }

            val items: List<ShowcaseCarouselMetadataItem> = listOfNotNull(
                category,
                numberOfSeasons
            )

            // The series row passes the same rating icon, score and certificate fields as the
            // programme row. Only the second item differs.
            ShowcaseCarouselMetadataRow(
                items = items,
                isSelected = isSelected,
                modifier = modifier,
                freshnessRating = metadata.ratingIconType,
                ratingIcon = metadata.ratingIconUrl,
                ratingScore = metadata.rating,
                certificate = model.ageRating?.display,
                certificateDescription = model.ageRating?.pictogram
            )
        }

        is EpisodeMetadata -> {
            // For episodes the formatted name comes first and may be truncated, while the category
            // follows without the truncation flag. If episodeName is null, only the category
            // remains.
            val episodeName = metadata.episodeName?.let { episodeName ->
                formattedAsEpisodeMetadata(episodeName, metadata.seasonNumber, metadata.episodeNumber)
                    .toMetadataItem(
                        truncateEnabled = true
                    )
            }

            val category = metadata.category?.let { category ->
                category.toMetadataItem()
            }

            val items: List<ShowcaseCarouselMetadataItem> = listOfNotNull(
                episodeName,
                category
            )

            // Episode rows pass no freshness rating, rating icon or score, so only the certificate
            // fields reach the row.
            ShowcaseCarouselMetadataRow(
                items = items,
                isSelected = isSelected,
                modifier = modifier,
                certificate = model.ageRating?.display,
                certificateDescription = model.ageRating?.pictogram
            )
        }
    }
}

/**
 * Builds the episode label as the quoted episode name, preceded by season and episode prefixes
 * when both numbers are known.
 */
@Composable
private fun formattedAsEpisodeMetadata(episodeName: String, seasonNumber: Int? = null, episodeNumber: Int? = null): String {
    // Both prefix labels are read on every composition, before remember, so they can serve as keys
    // for the cached string.
    val seasonString = formattedLabelComposable(LabelStringIds.seasonPrefix)
    val episodeString = formattedLabelComposable(LabelStringIds.episodePrefix)

    // The three arguments and the prefix labels read above are all keys, so a change to any of
    // them rebuilds the cached string.
    return remember(episodeName, seasonNumber, episodeNumber, seasonString, episodeString) {
        buildString {
            // The prefix needs both numbers. A season number without an episode number yields only
            // the quoted name.
            if (seasonNumber != null && episodeNumber != null) {
                // With season 2, episode 5 and the name Pilot, this appends the season prefix,
                // then "2 ", then the episode prefix, then "5 ". The line below then adds the
                // quoted Pilot.
                append(seasonString + seasonNumber + " " + episodeString + episodeNumber + " ")
            }
            // The name is always wrapped in double quotes, whether or not a prefix was added.
            append("\"${episodeName}\"")
        }
    }
}
