/*
 * Builds the search card model for a catalogue item. toCardModel sets the id, title, synopsis and
 * CTA list, then passes the item to toAttributes, which picks an asset builder for programmes,
 * series, episodes or single live events. Each builder shows metadata fields only when
 * shouldDisplayMetadata is set and age-rating fields only when shouldDisplayAgeRating is set, and
 * all of them share findPlacementLabel and the minutes-to-Duration conversion. Programmes and
 * series also run their ratings through findRatings, which classifies the entry against thresholds
 * in RatingsData. toCriticsRating and toAudienceRating then turn the result into display ratings
 * and drop scores below the minimum. Live events also get a stream availability taken from the
 * stage of the default offer.
 */
package com.dortano.feature.search.ui.mappers

import app.catalog.model.CriticsRating
import app.catalog.model.FansRating
import app.catalog.model.Freshness
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.ctasets.toCtaSetModel
import app.catalog2.BroadcastState
import app.catalog2.Duration2
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.FanCriticRating2
import app.catalog2.GenreList
import app.catalog2.OfferStage
import app.catalog2.PlacementTag
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.SingleLiveEvent
import app.cta.CallToAction
import app.rails.mapBadgeType
import app.catalog.tile.RatingsData
import ratings2.RatingIcon
import ratings.audienceLabel
import ratings.classifyRating
import ratings.ratingLabel
import tiles.tileIdOf
import tiles.titleOf
import app.tiles3.StreamAvailability
import app.tiles3.TilesActionsMenuUiModel
import java.time.Duration
import java.time.Instant

// Prefers a highlighted placement tag, then the first named subgenre, then the first named genre.
private fun List<GenreList>.findPlacementLabel(
    placementTags: List<PlacementTag>?,
): String? {
    // Each step falls through on null. A null tag list, no primary tag, or a primary tag with a
    // null value moves on to subgenres, and blank titles are skipped. Example: with no primary tag
    // and subgenres titled "" and "Drama", the result is Drama. Genres are checked only when no
    // subgenre has a non-blank title.
    return placementTags?.firstOrNull { it.primary == true }?.value
        ?: flatMap { it.subgenre ?: emptyList() }.firstOrNull { it.title.isNotNullOrBlank() }?.title
        ?: flatMap { it.genre ?: emptyList() }.firstOrNull { it.title.isNotNullOrBlank() }?.title
}

/**
 * Only these three types carry a short synopsis. Episodes and any other marker give null, so their
 * cards show no synopsis even when synopsis display is on.
 */
private fun ContentMarker.toSynopsis(): String? {
    return when (this) {
        is Programme -> synopsisShort
        is Series -> synopsisShort
        is SingleLiveEvent -> synopsisShort
        else -> null
    }
}

private fun ContentMarker.toAttributes(
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
    isSampleContentEnabled: Boolean,
    ratingsData: RatingsData?,
): TilesActionsMenuUiModel.ContentAsset? {
    // Only programmes and series receive ratingsData, and only series receive
    // isSampleContentEnabled. Any type not listed returns null, which leaves the card without an
    // asset.
    return when (this) {
        is Programme -> {
            this.toMovieAttributes(
                shouldDisplayMetadata = shouldDisplayMetadata,
                shouldDisplayAgeRating = shouldDisplayAgeRating,
                ratingsData = ratingsData,
            )
        }

        is Series -> {
            this.toSeriesAttributes(
                shouldDisplayMetadata = shouldDisplayMetadata,
                shouldDisplayAgeRating = shouldDisplayAgeRating,
                isSampleContentEnabled = isSampleContentEnabled,
                ratingsData = ratingsData,
            )
        }

        is Episode -> {
            this.toVodAttributes(
                shouldDisplayMetadata = shouldDisplayMetadata,
                shouldDisplayAgeRating = shouldDisplayAgeRating,
            )
        }

        is SingleLiveEvent -> {
            this.toBroadcastAttributes(
                shouldDisplayMetadata = shouldDisplayMetadata,
                shouldDisplayAgeRating = shouldDisplayAgeRating,
            )
        }

        else -> null
    }
}

/**
 * The title falls back to an empty string when titleOf gives null. The three display flags are
 * applied independently, so the synopsis can be hidden while metadata is still shown.
 */
fun ContentMarker.toCardModel(
    shouldDisplayMetadata: Boolean,
    shouldDisplaySynopsis: Boolean,
    shouldDisplayAgeRating: Boolean,
    isSampleContentEnabled: Boolean,
    ratingsData: RatingsData?,
    ctaSet: List<CallToAction>?,
): TilesActionsMenuUiModel {
    // A null ctaSet becomes an empty list, and entries that toCtaSetModel maps to null are dropped
    // rather than failing the card.
    return TilesActionsMenuUiModel(
        id = TilesActionsMenuUiModel.Id(tileIdOf()),
        railId = null,
        title = titleOf().orEmpty(),
        synopsis = when {
            shouldDisplaySynopsis -> toSynopsis()
            else -> null
        },
        asset = toAttributes(
            shouldDisplayMetadata = shouldDisplayMetadata,
            shouldDisplayAgeRating = shouldDisplayAgeRating,
            isSampleContentEnabled = isSampleContentEnabled,
            ratingsData = ratingsData,
        ),
        ctaSet = ctaSet?.mapNotNull { it.toCtaSetModel() } ?: emptyList(),
    )
}

/**
 * A null minute count gives a null duration. For example, 95 minutes becomes a Duration of 1 hour
 * 35 minutes.
 */
private fun Duration2.toDuration(): Duration? = durationMinutes?.let { Duration.ofMinutes(it.toLong()) }

/**
 * Returns null when ratingsData or its belleRo is missing, or when no entry has the source RT.
 * Otherwise the wrapper is always built, although either of its sides may be null.
 */
private fun List<FanCriticRating2>.findRatings(ratingsData: RatingsData?): FanCriticRatings? {
    ratingsData ?: return null
    val belleRo = ratingsData.belleRo ?: return null
    val rtRating = find { it.source == "RT" } ?: return null

    // A missing critic score is treated as 0 so the icon and label can still be computed. The
    // takeIf below then discards the critics rating, because it checks the raw criticScore, not
    // this defaulted value.
    val criticScore = rtRating.criticScore ?: 0

    val criticIcon: RatingIcon = belleRo.classifyRating(
        criticRating = criticScore,
        tags = rtRating.tags,
        rottenTomatoesFreshMinimumValue = ratingsData.rottenTomatoesFreshMinimumValue,
    )

    val criticLabel: String = belleRo.ratingLabel(
        type = criticIcon,
    )

    val audienceScore = rtRating.fanScore ?: 0
    val audienceScoreLabel: String = belleRo.audienceLabel(
        fanRating = audienceScore,
        rottenTomatoesFreshMinimumValue = ratingsData.rottenTomatoesFreshMinimumValue,
    )

    // Scores under the minimum become null filtered values, which the display mappers treat as no
    // rating. For example, with a minimum of 60, a score of 59 is dropped and 60 is kept.
    val tomatometerScore = criticScore.takeIf { it >= ratingsData.minRatingPercentageValue }
    val audiencePercentage = audienceScore.takeIf { it >= ratingsData.minRatingPercentageValue }

    // The label string goes into the iconUrl field. The unfiltered score is kept in rating
    // alongside filteredRating.
    val ratings = FanCriticRatings(
        criticsRating = CriticsRating(
            iconType = criticIcon.toTomatometerStatus(),
            iconUrl = criticLabel,
            filteredRating = tomatometerScore,
            rating = criticScore,
        ).takeIf { rtRating.criticScore != null },
        fanRating = FansRating(
            iconUrl = audienceScoreLabel,
            filteredRating = audiencePercentage,
            rating = audienceScore,
        ).takeIf { rtRating.fanScore != null },
    )

    return ratings
}

/**
 * Episodes get no ratings. The episode and season numbers are copied whatever the metadata flag
 * says, unlike genre and duration.
 */
private fun Episode.toVodAttributes(
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
): TilesActionsMenuUiModel.ContentAsset.Episode {
    val episodeNumber = number
    val seasonNumber = seasonNumber
    return TilesActionsMenuUiModel.ContentAsset.Episode(
        episodeName = episodeName,
        episodeNumber = episodeNumber,
        seasonNumber = seasonNumber,
        genre = when {
            shouldDisplayMetadata -> genreList.findPlacementLabel(placementTags)
            else -> null
        },
        duration = when {
            shouldDisplayMetadata -> duration?.toDuration()
            else -> null
        },
        ageRating = when {
            shouldDisplayAgeRating -> ageRating?.display
            else -> null
        },
        pictogram = when {
            shouldDisplayAgeRating -> ageRating?.pictogram
            else -> null
        },
    )
}

/**
 * Ratings are computed even when metadata is off and are then discarded by the when blocks. Year,
 * genre, duration and both ratings all follow shouldDisplayMetadata.
 */
private fun Programme.toMovieAttributes(
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
    ratingsData: RatingsData?,
): TilesActionsMenuUiModel.ContentAsset.Programme {
    // The safe call leaves ratings null when the item has no rating list. The two display mappers
    // accept that null receiver and return null.
    val ratings = fanCriticRatings
        ?.findRatings(ratingsData)

    val rating = when {
        shouldDisplayMetadata ->
            ratings.toCriticsRating()
        else -> null
    }

    val audienceRating = when {
        shouldDisplayMetadata ->
            ratings.toAudienceRating()
        else -> null
    }

    return TilesActionsMenuUiModel.ContentAsset.Programme(
        criticsRating = rating,
        fansRating = audienceRating,
        year = when {
            shouldDisplayMetadata -> year
            else -> null
        },
        genre = when {
            shouldDisplayMetadata -> genreList.findPlacementLabel(placementTags)
            else -> null
        },
        duration = when {
            shouldDisplayMetadata -> duration?.toDuration()
            else -> null
        },
        ageRating = when {
            shouldDisplayAgeRating -> ageRating?.display
            else -> null
        },
        pictogram = when {
            shouldDisplayAgeRating -> ageRating?.pictogram
            else -> null
        },
    )
}

private fun Series.toSeriesAttributes(
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
    isSampleContentEnabled: Boolean,
    ratingsData: RatingsData?,
): TilesActionsMenuUiModel.ContentAsset.Series {
    val ratings = fanCriticRatings
        ?.findRatings(ratingsData)

    val rating = when {
        shouldDisplayMetadata ->
            ratings.toCriticsRating()
        else -> null
    }

    val audienceRating = when {
        shouldDisplayMetadata ->
            ratings.toAudienceRating()
        else -> null
    }

    return TilesActionsMenuUiModel.ContentAsset.Series(
        criticsRating = rating,
        fansRating = audienceRating,
        genre = when {
            shouldDisplayMetadata -> genreList.findPlacementLabel(placementTags)
            else -> null
        },
        numberOfSeasons = when {
            // The order of checks matters. The metadata flag is checked first, and the count is
            // hidden for sample content only when the item is flagged and the feature is enabled.
            // A count of zero or less is also hidden. Example: metadata on, sampleContent true,
            // feature off and seasonCount 3 gives 3.
            !shouldDisplayMetadata -> null
            sampleContent && isSampleContentEnabled -> null
            else -> seasonCount?.takeIf { it > 0 }
        },
        ageRating = when {
            shouldDisplayAgeRating -> ageRating?.display
            else -> null
        },
        pictogram = when {
            shouldDisplayAgeRating -> ageRating?.pictogram
            else -> null
        },
    )
}

/**
 * The start time is read as epoch milliseconds. An end time exists only when both a start time and
 * a duration are present: a start of 1,000,000 ms plus 90 minutes ends 5,400,000 ms later. Only
 * the Live stage carries this end time.
 */
private fun SingleLiveEvent.toBroadcastStatus(): StreamAvailability {
    val startInstant = displayStartTime?.let { Instant.ofEpochMilli(it.toLong()) }
    val endInstant = duration?.toDuration()?.let { startInstant?.plus(it) }
    // A missing info, default offer, availability or stage, or any stage not listed here, falls to
    // NotApplicable and keeps the start time.
    return when (info?.selectDefault()?.availability?.offerStage) {
        OfferStage.Cancelled -> StreamAvailability.Cancelled(
            startTime = startInstant,
        )

        OfferStage.Concluded -> StreamAvailability.Concluded(
            startTime = startInstant,
        )

        OfferStage.Delayed -> StreamAvailability.Delayed(
            startTime = startInstant,
        )

        OfferStage.Expired -> StreamAvailability.Expired(
            startTime = startInstant,
        )

        OfferStage.Live -> StreamAvailability.Live(
            startTime = startInstant,
            endTime = endInstant,
        )

        OfferStage.Replay -> StreamAvailability.Replay(
            startTime = startInstant,
        )

        OfferStage.Upcoming -> StreamAvailability.Upcoming(
            startTime = startInstant,
        )

        OfferStage.UpcomingReplay -> StreamAvailability.UpcomingReplay(
            startTime = startInstant,
        )
        else -> StreamAvailability.NotApplicable(startInstant)
    }
}

/**
 * The stage and the live airing flag are always filled in, whichever flags are set. The start time
 * shown is converted the same way as in toBroadcastStatus, but it is hidden when metadata is off.
 */
private fun SingleLiveEvent.toBroadcastAttributes(
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
): TilesActionsMenuUiModel.ContentAsset.SingleLiveEvent {
    return TilesActionsMenuUiModel.ContentAsset.SingleLiveEvent(
        singleLiveEventStage = toBroadcastStatus(),
        displayStartTime = when {
            shouldDisplayMetadata -> displayStartTime?.let { Instant.ofEpochMilli(it.toLong()) }
            else -> null
        },
        isAiringTypeLive = airingType == BroadcastState.Live,
        duration = when {
            shouldDisplayMetadata -> duration?.toDuration()
            else -> null
        },
        genre = when {
            shouldDisplayMetadata -> genreList.findPlacementLabel(placementTags)
            else -> null
        },
        ageRating = when {
            shouldDisplayAgeRating -> ageRating?.display
            else -> null
        },
        pictogram = when {
            shouldDisplayAgeRating -> ageRating?.pictogram
            else -> null
        },
    )
}

/**
 * The when has no else branch, so it compiles only while every RatingIcon case is listed. Adding a
 * new icon type breaks the build until it is mapped here.
 */
private fun RatingIcon.toTomatometerStatus(): Freshness {
    return when (this) {
        RatingIcon.Splat -> Freshness.Splat
        RatingIcon.Fresh -> Freshness.Fresh
        RatingIcon.CertifiedFresh -> Freshness.CertifiedFresh
    }
}

/**
 * Returns null for a null receiver or a missing critics side. The badge type is mapped through
 * mapBadgeType only when an icon type exists.
 */
private fun FanCriticRatings?.toCriticsRating(): TilesActionsMenuUiModel.ContentAsset.Rating? {
    val criticsRating = this?.criticsRating ?: return null
    // A score below the minimum has no filtered value, so the rating is dropped instead of shown.
    val percentage = criticsRating.filteredRating ?: return null
    val label = criticsRating.iconUrl
    return TilesActionsMenuUiModel.ContentAsset.Rating(
        url = label,
        type = criticsRating.iconType?.let(::mapBadgeType),
        percentage = percentage,
    )
}

/**
 * Works like toCriticsRating for fans, but the fan side has no icon type, so type is always null.
 */
private fun FanCriticRatings?.toAudienceRating(): TilesActionsMenuUiModel.ContentAsset.Rating? {
    val fansRating = this?.fanRating ?: return null
    val percentage = fansRating.filteredRating ?: return null
    val label = fansRating.iconUrl
    return TilesActionsMenuUiModel.ContentAsset.Rating(
        url = label,
        type = null,
        percentage = percentage,
    )
}
