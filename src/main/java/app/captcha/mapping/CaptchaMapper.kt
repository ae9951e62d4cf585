/*
 * Converts a watch-next response into a WatchNext model and adds episode details only when the
 * response's asset is an episode. The public extension copies the top-level fields and passes the
 * asset to a chain of private converters. The asset converter picks one format and builds the
 * episode, and smaller helpers convert markers, target audience and advisories. Several absent
 * lists become empty lists, while absent advisories, terms, markers and target audience stay null.
 */
package app.captcha.mapping

import app.watchnext2.WatchNext
import app.watchnext2.WatchNext.Episode
import dto.Advisory2
import dto.AssetDto
import dto.EpisodeDto
import dto.Markers
import dto.TargetAudienceDto
import java.time.Duration
import watchnext2.WatchNextResponse

/**
 * hasBookmark is read from isBookmark, and episode is null when there is no asset or the asset is
 * not an EpisodeDto.
 */
internal fun WatchNextResponse.toCaptchaModel(): WatchNext {
    return WatchNext(
        userSegment = userSegment,
        contentSegments = contentSegments,
        streamPosition = streamPosition,
        hasBookmark = isBookmark,
        episode = asset?.toDetails()
    )
}

private fun AssetDto.toDetails(): Episode? {
    // The safe cast turns any other asset subtype into null instead of throwing.
    val episode = this as? EpisodeDto ?: return null
    val attributes = episode.attributes
    val details = with(attributes) {
        // The first available format supplies both the stream id and the skip-intro markers.
        val format = formats?.values?.firstOrNull {
            // Only an explicit true counts, so a null availability or a null flag skips that
            // format. With no match, or null formats, contentId and skipIntroMarkers are both
            // null.
            it.availability?.available == true
        }
        // Null images become an empty list.
        val images = images?.map { Episode.Image(it.type, it.url) } ?: emptyList()
        // genreList itself is not null-checked, but each entry's null genre or subgenre becomes an
        // empty list.
        val genreList = genreList.map { Episode.GenreList(it.genre ?: emptyList(), it.subgenre ?: emptyList()) }
        val advisory = advisory?.toItems()
        val targetAudience = targetAudience?.toDimensions()
        // Channel is always built, with a null name and no logos if the channel is absent.
        // Duration is read as milliseconds, so 2700000 gives 45 minutes.
        Episode(
            id = episode.id,
            contentId = format?.contentId,
            providerVariantId = providerVariantId,
            providerSeriesId = providerSeriesId,
            seriesId = seriesId,
            seriesName = seriesName,
            seasonNumber = seasonNumber,
            number = episodeNumber,
            privacyRestrictions = privacyRestrictions ?: emptyList(),
            channel = Episode.Channel(channel?.name, channel?.logo?.map { Episode.Channel.Logo(it.type, it.template) } ?: emptyList()),
            certificate = ottCertificate,
            classification = classification ?: emptyList(),
            skipIntroMarkers = format?.markers?.toProperties(),
            title = title,
            images = images,
            genreList = genreList,
            duration = durationMilliseconds?.let { Duration.ofMillis(it.toLong()) },
            synopsisLong = synopsisLong,
            advisory = advisory,
            targetAudience = targetAudience
        )
    }
    return details
}

/**
 * Copies each short marker field into its named counterpart one to one, with no unit conversion.
 */
private fun Markers.toProperties(): Episode.SkipIntroMarkers {
    return Episode.SkipIntroMarkers(
        hideSkipRecap = hsr,
        startOfRecap = sor,
        seekPointRecap = spr,
        startOfIntro = soi,
        startOfCredits = socr,
        seekPointIntro = spi,
        hideSkipIntro = hsi
    )
}

/**
 * Copies the four target-audience fields unchanged.
 */
private fun TargetAudienceDto.toDimensions(): Episode.TargetAudience {
    return Episode.TargetAudience(
        id = id,
        pictogram = pictogram,
        ratingSystemLogo = ratingSystemLogo,
        ratingSystemDescription = ratingSystemDescription
    )
}

/**
 * Keeps the advisories in order, and an advisory's null terms stay null rather than becoming an
 * empty list.
 */
private fun List<Advisory2>.toItems(): List<Episode.AdvisoryList> {
    return map {
        Episode.AdvisoryList(
            id = it.id,
            pictogram = it.pictogram,
            rank = it.rank,
            terms = it.terms?.map {
                Episode.AdvisoryList.AdvisoryTermsList(
                    abbreviation = it.abbreviation,
                    description = it.description
                )
            }
        )
    }
}
