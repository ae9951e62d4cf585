/*
 * Turns catalogue assets into hero UI models for a detail page. The public toUiModel checks the
 * concrete asset kind. Programme, Series, SingleLiveEvent and LinearAsset each go to their own
 * builder, and ShortForm, Episode and null give null. The builders fill the common fields: title
 * with logo, synopsis, title art, channel logo, badges, tune-in badge and sponsor. They also build
 * a HeroContent for their own kind, using private helpers for genre, ratings, cast, facts and air
 * or stream state. UiModelConfigs supplies the flags and thresholds they share.
 */
package badging2

import assets.channelLogoUrl
import assets.getImageUrl as imageUrlForType
import assets.format
import app.tiles3.StreamAvailability
import app.catalog2.AssetSponsor
import app.catalog2.Duration2
import app.catalog2.Episode
import app.catalog2.FanCriticRating2
import app.catalog2.Facts2
import app.catalog2.GenreList
import app.catalog2.Image
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.OfferStage
import app.catalog2.PlacementTag
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.pdp.ui.util.UiModelConfigs
import java.time.Duration
import java.time.Instant
import kotlin.time.Duration.Companion.milliseconds
import app.content.ui.PdpHeroUiModel
import app.content.ui.PdpUiModel
import app.content.ui.PdpUiModel.HeroContent.Epg.AirDateState
import ratings.audienceLabel
import ratings.classifyRating
import ratings.ratingLabel
import ratings2.RatingIcon
import ratings2.BelleRo

/**
 * The preferred tag is the first primary tag, or else the first tag. Its value wins, and otherwise
 * the first subgenre title across all genres in list order is used. If the primary tag has a null
 * value, the label falls to subgenres even when a later tag has a value. A null subgenre title
 * becomes "", so the label can be empty rather than skipped.
 */
private fun List<GenreList>.resolveLabel(placementTag: List<PlacementTag>?): String? {
    val preferred = placementTag?.firstOrNull { it.primary == true }
        ?: placementTag?.firstOrNull()

    // Build subgenre titles
    val subgenreTitles = buildList {
        this@resolveLabel.forEach { genreItem ->
            addAll(genreItem.subgenre.orEmpty().map { it.title.orEmpty() })
        }
    }

    // Placement label wins; otherwise first subgenre title
    val tagLabel = preferred?.value
    return tagLabel ?: subgenreTitles.firstOrNull()
}

/**
 * The start time comes from displayStartTime as epoch milliseconds. The end time exists only when
 * both a start and a minute duration exist. For example, a start of 1000000 ms and 90 minutes
 * gives an end 5400 s later. Only the Live stage carries the end time. A missing or unlisted stage
 * maps to NotApplicable.
 */
private fun SingleLiveEvent.toAvailabilityWindow(): StreamAvailability {
    val startTime = displayStartTime?.let { Instant.ofEpochMilli(it.toLong()) }
    val endTime = duration?.toDuration()?.let { startTime?.plus(it) }
    return when (info?.selectDefault()?.availability?.offerStage) {
        OfferStage.Cancelled -> StreamAvailability.Cancelled(startTime)
        OfferStage.Concluded -> StreamAvailability.Concluded(startTime)
        OfferStage.Delayed -> StreamAvailability.Delayed(startTime)
        OfferStage.Expired -> StreamAvailability.Expired(startTime)
        OfferStage.Live -> StreamAvailability.Live(startTime, endTime)
        OfferStage.Replay -> StreamAvailability.Replay(startTime)
        OfferStage.Upcoming -> StreamAvailability.Upcoming(startTime)
        OfferStage.UpcomingReplay -> StreamAvailability.UpcomingReplay(startTime)
        else -> StreamAvailability.NotApplicable(startTime)
    }
}

/**
 * Prefers the first autoplay trailer, otherwise the first trailer, and returns its landscape image
 * URL. Returns null when the list is null or empty.
 */
private fun List<ShortForm>?.landscapeImageUrl() =
    (this?.firstOrNull { it.autoplay == true } ?: this?.firstOrNull())
        ?.images
        ?.let { imageUrlForType(it, "landscape") }

/**
 * A duration in any of the three units counts, unlike toDuration, which reads minutes only.
 */
private fun LinearAsset.hasDuration() =
    duration?.durationMinutes != null
            || duration?.durationSeconds != null
            || duration?.durationMilliseconds != null

/**
 * Non-breaking spaces keep each cast name from being split across lines when the text wraps.
 */
private fun String.toNonBreakingSpaces() = replace(" ", "\u00A0")

private fun List<String>?.formatCast(maxCastSize: Int) =
    takeIf { it.isNotNullOrEmpty() }
        ?.take(maxCastSize.coerceAtLeast(0))
        ?.joinToString(", ") { it.toNonBreakingSpaces() }

/**
 * Only the first rating whose source is "RT" is used. Its critic score is truncated to Int. The
 * icon needs both a score and logos, and the label needs the icon. A missing score returns null,
 * while a missing icon still returns a Rating with an empty label and a null type.
 */
private fun List<FanCriticRating2>?.toCriticRating(logos: BelleRo?, freshRatingMinimumValue: Int): PdpUiModel.HeroContent.Rating? {
    val rating = this?.firstOrNull { it.source == "RT" } ?: return null
    val score = rating.criticScore?.toInt()
    val icon = if (score != null && logos != null) {
        logos.classifyRating(
            score,
            rating.tags,
            freshRatingMinimumValue,
        )
    } else {
        null
    }

    val label = if (icon == null || logos == null) null else logos.ratingLabel(icon)
    return score?.let { PdpUiModel.HeroContent.Rating(label.orEmpty(), icon?.toRatingStatus(), it) }
}

/**
 * Only durationMinutes is read, so a duration given only in seconds or milliseconds gives null
 * here.
 */
private fun Duration2.toDuration(): Duration? {
    durationMinutes?.let { return Duration.ofMinutes(it.toLong()) }
    return null
}

/**
 * A missing format, availability or offer stage returns null at once. Live and Upcoming need
 * startTimeEpoch. Concluded needs nothing. Any other stage needs a start and a duration in some
 * unit. Every other path falls through to null.
 */
private fun LinearAsset.toLiveStatusBadge(): AirDateState? {
    when (format?.availability?.offerStage ?: return null) {
        OfferStage.Live -> startTimeEpoch?.let { startTime ->
            return AirDateState.Live(startTime)
        }
        OfferStage.Upcoming -> startTimeEpoch?.let { startTime ->
            return AirDateState.Upcoming(startTime)
        }
        OfferStage.Concluded -> return AirDateState.Concluded
        else -> startTimeEpoch?.let { startTime ->
            if (hasDuration()) {
                return AirDateState.Default(startTime)
            }
        }
    }
    return null
}

/**
 * Uses the same "RT" selection as toCriticRating but reads fanScore. The label comes from
 * audienceLabel and goes into the url field, and an empty string is used when logos or score are
 * missing.
 */
private fun List<FanCriticRating2>?.toAudienceRating(logos: BelleRo?, freshRatingMinimumValue: Int): PdpUiModel.HeroContent.Rating? {
    val rating = this?.firstOrNull { it.source == "RT" } ?: return null
    val score = rating.fanScore?.toInt()
    val label = if (score != null && logos != null) {
        logos.audienceLabel(score, freshRatingMinimumValue)
    } else {
        null
    }

    return score?.let { PdpUiModel.HeroContent.Rating(url = label.orEmpty(), percentage = it) }
}

private fun List<Image>.getLandscapeImage() = imageUrlForType(this, "landscape")

private fun List<Image>.getTitleLogo() = imageUrlForType(this, "titleLogo")

/**
 * The sponsor is always built but dropped when the account is in the no-ads segment. Only the
 * first image supplies the URL.
 */
private fun AssetSponsor.toAgeSegment(hasNoAdsAccountSegment: Boolean): PdpUiModel.Sponsor? {
    val sponsor = PdpUiModel.Sponsor(
        name = name.orEmpty(),
        url = images.firstOrNull()?.url,
        trackingId = campaignTrackingId.orEmpty(),
    )

    return if (!hasNoAdsAccountSegment) {
        sponsor
    } else {
        null
    }
}

/**
 * The when has no else branch, so adding a RatingIcon value requires a matching branch here.
 */
private fun RatingIcon.toRatingStatus(): PdpUiModel.HeroContent.Rating.RatingType {
    return when (this) {
        RatingIcon.Splat -> PdpUiModel.HeroContent.Rating.RatingType.Splat
        RatingIcon.Fresh -> PdpUiModel.HeroContent.Rating.RatingType.Fresh
        RatingIcon.CertifiedFresh -> PdpUiModel.HeroContent.Rating.RatingType.CertifiedFresh
    }
}

/**
 * Only the first fact is considered. If its text is null or blank, the result is null even when
 * later facts have text.
 */
private fun List<Facts2>.toImageModel() =
    firstOrNull()
        ?.takeIf { it.factText.isNotNullOrBlank() }
        ?.let {
            PdpUiModel.Fact(
                iconUrl = it.factIcon,
                text = it.factText ?: "",
            )
        }

/**
 * Trailer art is used only when trailers are enabled. Otherwise, or when no trailer image exists,
 * the asset's own landscape image is used. The synopsis falls back to description. Fact and cast
 * are not passed for this kind.
 */
private fun LinearAsset.toVideoModel(uiModelConfigs: UiModelConfigs): PdpHeroUiModel {
    return PdpHeroUiModel(
        atomId = id,
        providerVariantId = programmeUuid,
        title = PdpUiModel.Title(title.orEmpty(), images.getTitleLogo()),
        synopsis = synopsis ?: description,
        titleArt = trailers.landscapeImageUrl()
            ?.takeIf { uiModelConfigs.isTrailerEnabled }
            ?: images.getLandscapeImage(),
        channelLogo = channel?.let { channelLogoUrl(it) },
        asset = PdpUiModel.HeroContent.Epg(
            airDate = this.toLiveStatusBadge(),
        ),
        badges = mapBadges(params = uiModelConfigs.badgingMapperParams),
        tuneInBadge = badging?.tuneInBadging?.buildBadge(),
        sponsor = assetCampaign?.toAgeSegment(uiModelConfigs.hasNoAdsAccountSegment),
    )
}

/**
 * The duration is read from milliseconds and hidden for upcoming programmes, and isUpcoming treats
 * null as false. Availability is set to null here, while series and live events compute it.
 */
private fun Programme.toSeriesModel(uiModelConfigs: UiModelConfigs): PdpHeroUiModel {
    return PdpHeroUiModel(
        atomId = id,
        providerVariantId = providerVariantId,
        title = PdpUiModel.Title(title.orEmpty(), images.getTitleLogo()),
        synopsis = synopsisLong,
        titleArt = trailers.landscapeImageUrl()
            ?.takeIf { uiModelConfigs.isTrailerEnabled }
            ?: images.getLandscapeImage(),
        channelLogo = channel?.let { channelLogoUrl(it) },
        asset = PdpUiModel.HeroContent.Programme(
            criticsRating = fanCriticRatings.toCriticRating(uiModelConfigs.belleRo, uiModelConfigs.ratingMinFreshValue),
            fansRating = fanCriticRatings.toAudienceRating(uiModelConfigs.belleRo, uiModelConfigs.ratingMinFreshValue),
            year = year,
            genre = genreList.resolveLabel(placementTag = placementTags),
            duration = duration
                ?.durationMilliseconds
                ?.toLong()
                ?.milliseconds
                ?.takeIf { upcoming != true },
            isUpcoming = upcoming == true,
        ),
        badges = mapBadges(params = uiModelConfigs.badgingMapperParams),
        tuneInBadge = badging?.tuneInBadging?.buildBadge(),
        fact = facts?.toImageModel(),
        cast = cast.formatCast(uiModelConfigs.maxCastSize),
        disclosureMessage = marketingMessage,
        availability = null,
        sponsor = assetCampaign?.toAgeSegment(uiModelConfigs.hasNoAdsAccountSegment),
    )
}

private fun Series.toSeasonModel(uiModelConfigs: UiModelConfigs): PdpHeroUiModel {
    return PdpHeroUiModel(
        atomId = id,
        providerVariantId = providerSeriesId,
        title = PdpUiModel.Title(title.orEmpty(), images.getTitleLogo()),
        synopsis = synopsisLong,
        titleArt = trailers.landscapeImageUrl()
            ?.takeIf { uiModelConfigs.isTrailerEnabled }
            ?: images.getLandscapeImage(),
        channelLogo = channel?.let { channelLogoUrl(it) },
        asset = PdpUiModel.HeroContent.Series(
            criticsRating = fanCriticRatings.toCriticRating(uiModelConfigs.belleRo, uiModelConfigs.ratingMinFreshValue),
            fansRating = fanCriticRatings.toAudienceRating(uiModelConfigs.belleRo, uiModelConfigs.ratingMinFreshValue),
            genre = genreList.resolveLabel(placementTag = placementTags),
            numberOfSeasons = seasonCount?.toInt().let {
                // Sample content, a missing count or a count below 1 all hide the season count.
                // For example, seasonCount 0 gives null.
                if (sampleContent || it == null || it < 1) {
                    null
                } else {
                    it
                }
            },
            isUpcoming = upcoming == true,
        ),
        badges = mapBadges(params = uiModelConfigs.badgingMapperParams),
        tuneInBadge = badging?.tuneInBadging?.buildBadge(),
        fact = facts?.toImageModel(),
        cast = cast.formatCast(uiModelConfigs.maxCastSize),
        disclosureMessage = marketingMessage,
        sponsor = assetCampaign?.toAgeSegment(uiModelConfigs.hasNoAdsAccountSegment),
        // The badging label is only passed on when there is no tune-in source
        availability = seriesReplayState(
            uiModelConfigs.availabilityMapperParams,
            badging?.availabilityTagline.takeIf { badging?.tuneInBadging == null },
        ),
    )
}

/**
 * The content duration here comes from milliseconds, while the end time in the stage comes from
 * minutes, so the two can disagree on which data is present.
 */
private fun SingleLiveEvent.toLiveEventModel(uiModelConfigs: UiModelConfigs): PdpHeroUiModel {
    return PdpHeroUiModel(
        atomId = id,
        providerVariantId = providerVariantId,
        title = PdpUiModel.Title(title.orEmpty(), images.getTitleLogo()),
        synopsis = synopsisLong,
        titleArt = trailers.landscapeImageUrl()
            ?.takeIf { uiModelConfigs.isTrailerEnabled }
            ?: images.getLandscapeImage(),
        channelLogo = channel?.let { channelLogoUrl(it) },
        asset = PdpUiModel.HeroContent.SingleLiveEvent(
            stage = this.toAvailabilityWindow(),
            duration = duration?.durationMilliseconds?.toLong()?.milliseconds,
            genre = genreList.resolveLabel(placementTag = placementTags),
        ),
        badges = mapBadges(params = uiModelConfigs.badgingMapperParams),
        tuneInBadge = badging?.tuneInBadging?.buildBadge(),
        fact = facts?.toImageModel(),
        cast = cast.formatCast(uiModelConfigs.maxCastSize),
        availability = liveEventReplayState(uiModelConfigs.availabilityMapperParams),
        sponsor = assetCampaign?.toAgeSegment(uiModelConfigs.hasNoAdsAccountSegment),
    )
}

/**
 * The when is an expression with no else branch, so every subtype of LinkedEpisodesMarker must
 * have a branch. Adding a subtype means deciding here whether it gets a hero model.
 */
fun LinkedEpisodesMarker?.toUiModel(uiModelConfigs: UiModelConfigs): PdpHeroUiModel? {
    return when (this) {
        is ShortForm -> null
        is Programme -> toSeriesModel(uiModelConfigs)
        is Series -> toSeasonModel(uiModelConfigs)
        is SingleLiveEvent -> toLiveEventModel(uiModelConfigs)
        is LinearAsset -> toVideoModel(uiModelConfigs)
        is Episode -> null
        null -> null
    }
}
