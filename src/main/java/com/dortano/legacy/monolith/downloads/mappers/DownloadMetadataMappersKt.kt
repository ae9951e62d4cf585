/*
 * Builds download metadata for an item, choosing a movie or a series shape from the item's
 * concrete type and its content type. The public entry point branches on the receiver. A Programme
 * goes through a plain synchronous field copy. A CollectionAssetUiModel goes through a suspending
 * mapper, which for series looks up series data through the provider held by
 * getSeriesUiModelsUseCase. Any other receiver, and any collection asset that is neither a
 * programme asset nor a series, yields null.
 */
package com.dortano.legacy.monolith.downloads.mappers

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import kotlinx.coroutines.flow.K
import nm0.a_2
import text.x0
import pdp.series.Programme
import java.time.Duration

/**
 * Callers must handle a null result for unsupported receivers. The function suspends only because
 * the collection-asset path may call the series provider.
 */
suspend fun ItemBasicDetails.toDownloadMetadata(
    getSeriesUiModelsUseCase: a_2<SeriesFreeEpisodesProvider>,
): DownloadItem.DownloadMetadata? {
    return when (this) {
        is Programme -> mapBasicDetails()

        is CollectionAssetUiModel -> {
            // The smart cast selects the private CollectionAssetUiModel overload below, so this is
            // not a recursive call.
            toDownloadMetadata(getSeriesUiModelsUseCase)
        }

        else -> null
    }
}

/**
 * The duration is converted from seconds, so a durationSeconds of 90 gives a 90-second Duration,
 * and startOfCredits is widened to Long. contentRatingSystem is always null on this path, and
 * identifier fills both nodeId and id.
 */
private fun Programme.mapBasicDetails() = DownloadItem.DownloadMetadata.MovieMetadata(
    duration = Duration.ofSeconds(durationSeconds.toLong()),
    durationTimecode = duration,
    imageUrl = landscapeImageUrl,
    nowHref = endpoint,
    titleArtImageUrl = titleArtUrl,
    title = title,
    providerVariantId = providerVariantId,
    startOfCredits = startOfCredits.toLong(),
    classification = certification,
    dynamicContentRatings = dynamicContentRatings,
    advisory = advisory,
    targetAudience = targetAudience,
    contentRatingSystem = null,
    nodeId = identifier,
    uuid = programUuid,
    synopsis = description,
    segments = contentSegments,
    isKidsContent = isKidsContent,
    id = identifier,
)

private suspend fun CollectionAssetUiModel.toDownloadMetadata(
    getSeriesUiModelsUseCase: a_2<SeriesFreeEpisodesProvider>,
): DownloadItem.DownloadMetadata? {
    when {
        // This branch is checked before the series branch, so it wins for programme assets. A
        // durationInMilliseconds of 1500 becomes a 1.5-second Duration, and null stays null.
        // isKidsContent is false when parentRailCollectionGroupMetaData is missing.
        type == ContentType.TYPE_ASSET_PROGRAMME -> return DownloadItem.DownloadMetadata.MovieMetadata(
            duration = durationInMilliseconds?.let { Duration.ofMillis(it.toLong()) },
            durationTimecode = duration,
            imageUrl = images?.defaultUrl,
            nowHref = endpoint,
            titleArtImageUrl = images?.titleArtUrl,
            title = title,
            providerVariantId = providerVariantId,
            startOfCredits = startOfCredits,
            classification = certificate,
            dynamicContentRatings = dynamicContentRatings,
            advisory = advisory,
            targetAudience = targetAudience,
            contentRatingSystem = contentRating,
            nodeId = nodeId,
            uuid = uuid,
            synopsis = synopsis,
            segments = itemContentSegments,
            isKidsContent = parentRailCollectionGroupMetaData?.isKidsContent == true,
            id = identifier,
        )

        // A null type, or one that is not a series, falls through to the final null return.
        type?.isSeries() == true -> {
            // The provider is obtained with get() only when providerSeriesId is non-null.
            // Otherwise seriesUiModel is null, and the fields derived from it fall back: season
            // title art becomes null, isKidsContent becomes false and id becomes null.
            val seriesUiModel = providerSeriesId?.let { getSeriesUiModelsUseCase.get().getSeriesFreeEpisodes(it) }?.K()
            // Unlike the movie branch, isKidsContent and id come from the looked-up series data
            // rather than from the asset itself.
            return DownloadItem.DownloadMetadata.SeriesMetadata(
                duration = durationInMilliseconds?.let { Duration.ofMillis(it.toLong()) },
                durationTimecode = duration,
                imageUrl = images?.defaultUrl,
                nowHref = endpoint,
                titleArtImageUrl = images?.titleArtUrl,
                title = title,
                providerVariantId = providerVariantId,
                startOfCredits = startOfCredits,
                classification = certificate,
                dynamicContentRatings = dynamicContentRatings,
                advisory = advisory,
                targetAudience = targetAudience,
                contentRatingSystem = contentRating,
                // A blank node id falls back to the asset id.
                nodeId = nodeId.takeUnless { it.x0() } ?: id.orEmpty(),
                uuid = uuid,
                synopsis = synopsis,
                segments = itemContentSegments,
                seasonNumber = seasonNumber,
                episodeName = episodeName,
                episodeNumber = episodeNumber,
                seasonEpisode = seasonEpisode,
                tvChannelName = seriesName,
                seasonId = providerSeriesId,
                // Prefer the series title art, otherwise its landscape image.
                seasonTitleArtImageUrl = seriesUiModel?.images?.titleArtUrl?.takeUnless { it.x0() }
                    ?: seriesUiModel?.images?.landscapeUrl,
                pdpEndpoint = pdpEndpoint,
                skipIntroMarkers = skipIntroMarkers?.let {
                    // The arguments are positional, so their order must match the SkipIntroMarkers
                    // constructor's parameter order exactly.
                    DownloadItem.SkipIntroMarkers(
                        it.hideSkipRecap,
                        it.startOfRecap,
                        it.seekPointRecap,
                        it.startOfIntro,
                        it.startOfCredits,
                        it.seekPointIntro,
                        it.hideSkipIntro
                    )
                },
                isKidsContent = seriesUiModel?.kidsContent ?: false,
                id = seriesUiModel?.identifier,
                providerSeriesId = seriesId,
            )
        }
    }
    // This line is reached only when neither the programme branch nor the series branch matched.
    return null
}
