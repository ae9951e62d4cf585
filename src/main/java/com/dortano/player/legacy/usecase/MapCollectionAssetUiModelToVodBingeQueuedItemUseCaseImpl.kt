/*
 * Turns a collection asset UI model into a next-up binge card. map picks a builder by content
 * type: programmes and episodes become NextUp.Item cards. Series become either a watch-next
 * episode Item or a fallback NextUp.Series card. Any other type becomes a Failure. Every Item
 * builder checks the account against the asset's premium badge, reads the card duration from
 * configuration in milliseconds, and builds a playable session item from the current core session
 * item and the download state. The series path first checks entitlement, then asks for the
 * watch-next episode and uses only the first value its flow emits.
 */
package com.dortano.player.legacy.usecase

import app.accessibility.AccessibilityLabels
import app.nextup.NextUp
import config.ConfigProvider
import com.selnelix.domain.common.ContentType
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.account.usecase.IsAccountPremiumUseCase
import com.dortano.feature.account.usecase.IsAccountPremiumPlusUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.usecase.GetWatchNextUiModelsUseCase
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import com.dortano.player.legacy.usecase.binge.vod.MapCollectionAssetUiModelToVodBingeQueuedItemUseCase
import com.dortano.player.usecase.IsVideoDownloadedUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import image.mergeImages
import common.result.Result
import kotlinx.coroutines.flow.first
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import player.session.CoreSessionItemSource
import playback.session3.AssetSessionItemMapper

/**
 * Holds no mutable fields, so each map call reads configuration, account state and the current
 * session item afresh; two calls with the same model can give different cards.
 */
class MapCollectionAssetUiModelToVodBingeQueuedItemUseCaseImpl(
    private val labels: Labels,
    private val configs: ConfigProvider,
    private val getWatchNextUiModelsUseCase: GetWatchNextUiModelsUseCase,
    private val getSeriesUiModelsUseCase: SeriesFreeEpisodesProvider,
    private val isAccountPremiumUseCase: IsAccountPremiumUseCase,
    private val isAccountPremiumPlusUseCase: IsAccountPremiumPlusUseCase,
    private val seriesFormatter: AccessibilityLabels,
    private val isVideoDownloadedUseCase: IsVideoDownloadedUseCase,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val collectionAssetUiModelToCoreOvpSessionItemMapper: AssetSessionItemMapper
) : MapCollectionAssetUiModelToVodBingeQueuedItemUseCase {

    /**
     * These values fill the determinator field. Programme cards always get movie and episode cards
     * get episode. Watch-next cards follow the watch-next item's own type, and only the fallback
     * series card gets series.
     */
    private val movieType = "movie"
    private val seriesType = "series"
    private val episodeType = "episode"

    @Suppress("CyclomaticComplexMethod")
    override suspend fun map(
        collectionAssetUiModel: CollectionAssetUiModel
    ): Result<NextUp, Throwable> {
        // Unsupported types return a Failure straight out of map and skip the let. Every supported
        // branch is wrapped as Success, including the series fallback card, so a failed watch-next
        // lookup never surfaces as a Failure.
        return when (collectionAssetUiModel.type) {
            ContentType.TYPE_ASSET_PROGRAMME -> mapProgrammeToVodBingeQueuedItem(collectionAssetUiModel)
            ContentType.TYPE_ASSET_EPISODE -> mapEpisodeToVodBingeQueuedItem(collectionAssetUiModel)
            ContentType.TYPE_CATALOGUE_SERIES -> mapSeriesToVodBingeQueuedItem(collectionAssetUiModel)
            else -> return Result.Failure(Throwable("Type not supported for Binge"))
        }.let { Result.Success(it) }
    }

    // Assets with a premium badge need a Premium Plus or Premium account.
    private suspend fun isAccountEnableToPlayAsset(showPremiumBadge: Boolean): Boolean {
        // With no badge, neither account use case is called, and the Premium check runs only when
        // Premium Plus is false.
        return when {
            !showPremiumBadge -> true
            isAccountPremiumPlusUseCase.execute() -> true
            else -> isAccountPremiumUseCase.execute()
        }
    }

    /**
     * A null contentId is passed on as an empty string rather than skipping the lookup.
     */
    private suspend fun isVideoDownloaded(item: CollectionAssetUiModel) =
        isVideoDownloadedUseCase.execute(IsVideoDownloadedUseCase.DownloadIdParams(item.contentId.orEmpty()))

    private suspend fun mapEpisodeToVodBingeQueuedItem(
        item: CollectionAssetUiModel
    ): NextUp.Item = with(item) {
        val isAvailable = isAccountEnableToPlayAsset(item.showPremiumBadge)
        // The series lookup runs only when providerSeriesId is non-null, and it waits for the
        // flow's first emission. Without it, season count, critic ratings and seriesId are all
        // null, and images come from the episode alone.
        val series = providerSeriesId?.let { getSeriesUiModelsUseCase.getSeriesFreeEpisodes(it).first() }

        // The title falls back from a non-empty episodeName to seriesName, which is only
        // null-checked, then to title; an empty episodeName with a null seriesName gives title.
        // Unlike the other cards, the duration comes from the episode-specific config value, read
        // as milliseconds, so 8000 gives an 8-second card.
        return NextUp.Item(
            localizedTitle = episodeName?.takeIf { it.isNotEmpty() } ?: seriesName ?: title,
            seasonEpisodeText = seasonEpisode,
            image = mergeImages(images, series?.images),
            showPremiumBadge = showPremiumBadge,
            duration = configs.get().getEpisodeBingeCardDuration().toDuration(
                DurationUnit.MILLISECONDS
            ),
            seasonNumber = seasonNumber,
            seasonCount = series?.getAvailableSeasonCount(),
            episodeCount = episodeNumber,
            providerSeriesId = providerSeriesId,
            criticRatingPercent = series?.criticRatingFilteredPercentage,
            criticRatingIconUrl = series?.criticRatingIconUrl,
            genre = genre,
            runtime = duration,
            seriesId = series?.seriesUuid,
            providerVariantId = providerVariantId,
            assetId = uuid,
            identifier = identifier ?: id,
            determinator = if (type == ContentType.TYPE_ASSET_EPISODE) episodeType else movieType,
            asset = collectionAssetUiModelToCoreOvpSessionItemMapper.toSessionItem(
                item,
                getCurrentCoreSessionItemUseCase(),
                isVideoDownloaded(item)
            ),
            isUserEntitledForNextUpAsset = isAvailable,
            accessibilityLabel = accessibilityLabel,
            isAccountAbleToPlayAsset = isAvailable,
            channelId = uuid
        )
    }

    /**
     * Programme cards take everything from the item itself: no series lookup, a fixed localized
     * season-episode label and no accessibility label. Since map routes only programmes here, the
     * determinator is always movie.
     */
    private suspend fun mapProgrammeToVodBingeQueuedItem(
        item: CollectionAssetUiModel
    ): NextUp.Item = with(item) {
        val isAvailable = isAccountEnableToPlayAsset(item.showPremiumBadge)
        return NextUp.Item(
            localizedTitle = title,
            seasonEpisodeText = labels.getFormattedString(LabelStringIds.programmeSeasonEpisodeText),
            image = images,
            showPremiumBadge = showPremiumBadge,
            duration = configs.get().getBingeCardDuration().toDuration(
                DurationUnit.MILLISECONDS
            ),
            seasonNumber = seasonNumber,
            seasonCount = availableSeasons,
            episodeCount = episodeNumber,
            providerSeriesId = providerSeriesId,
            criticRatingPercent = criticRatingFilteredPercentage,
            criticRatingIconUrl = criticRatingIconUrl,
            genre = genre,
            runtime = duration,
            providerVariantId = providerVariantId,
            assetId = uuid,
            identifier = identifier ?: id,
            determinator = if (type == ContentType.TYPE_ASSET_EPISODE) episodeType else movieType,
            asset = collectionAssetUiModelToCoreOvpSessionItemMapper.toSessionItem(
                item,
                getCurrentCoreSessionItemUseCase(),
                isVideoDownloaded(item)
            ),
            isUserEntitledForNextUpAsset = isAvailable,
            accessibilityLabel = null,
            isAccountAbleToPlayAsset = isAvailable,
            channelId = uuid
        )
    }

    private suspend fun mapSeriesToVodBingeQueuedItem(
        item: CollectionAssetUiModel
    ): NextUp = with(item) {
        val isAvailable = isAccountEnableToPlayAsset(item.showPremiumBadge)
        // An account that cannot play the badged series gets the generic series card without any
        // watch-next request.
        if (isAvailable.not()) return mapFallbackToBingeQueuedItem(item)

        // A null series id or segment list is sent as an empty value. Only the first emission of
        // the watch-next flow is used, so later updates never reach this card.
        val seriesResult = getWatchNextUiModelsUseCase(
            GetWatchNextUiModelsUseCase.Params(
                item.providerSeriesId.orEmpty(),
                item.seriesContentSegments.orEmpty(),
                item.smartCallToAction.includeVideos
            )
        ).first()

        // The watch-next episode is shown with the series' images, season count, ratings and id.
        val series = when (seriesResult) {
            is Result.Success -> mapWatchNextItemToBingeQueuedItem(seriesResult.value).copy(
                seasonCount = item.availableSeasons,
                image = seriesResult.value.images?.let { mergeImages(it, item.images) },
                criticRatingPercent = item.criticRatingFilteredPercentage,
                criticRatingIconUrl = item.criticRatingIconUrl,
                seriesId = item.seriesUuid
            )
            else -> mapFallbackToBingeQueuedItem(item)
        }

        // The result is an Item on success or a Series card on any other result, both returned as
        // NextUp.
        series
    }

    /**
     * Builds a card with no playable session item and no entitlement flag, so it needs no
     * suspending calls. Its channelId is contentId, or empty when absent, whereas Item cards use
     * uuid. A null type becomes TYPE_UNKNOWN. The season-episode text uses seasonEpisode only when
     * it is neither null nor empty, else a localized series label.
     */
    private fun mapFallbackToBingeQueuedItem(
        item: CollectionAssetUiModel
    ): NextUp.Series {
        return with(item) {
            NextUp.Series(
                localizedTitle = title,
                seasonEpisodeText = seasonEpisode.takeIf { it.isNotNullOrEmpty() } ?: labels.getFormattedString(LabelStringIds.seriesSeasonEpisodeText),
                image = images,
                showPremiumBadge = showPremiumBadge,
                duration = configs.get().getBingeCardDuration().toDuration(
                    DurationUnit.MILLISECONDS
                ),
                seasonNumber = seasonNumber,
                seasonCount = availableSeasons,
                episodeCount = episodeNumber,
                providerSeriesId = providerSeriesId,
                criticRatingPercent = criticRatingFilteredPercentage,
                criticRatingIconUrl = criticRatingIconUrl,
                genre = genre,
                runtime = duration,
                seriesId = seriesUuid,
                providerIdentifier = item.providerSeriesId,
                plistIdentifier = item.seriesUuid,
                videoId = item.contentId,
                determinator = seriesType,
                channelId = contentId.orEmpty(),
                providerVariantId = providerVariantId,
                pdpEndpoint = pdpEndpoint,
                contentType = type ?: ContentType.TYPE_UNKNOWN
            )
        }
    }

    private suspend fun mapWatchNextItemToBingeQueuedItem(
        item: CollectionAssetUiModel
    ): NextUp.Item = with(item) {
        // Entitlement is checked again against the watch-next episode's own premium badge, which
        // may differ from the series item's badge checked before the request.
        val isAvailable = isAccountEnableToPlayAsset(item.showPremiumBadge)
        // episodeName and seriesName are each chosen only when non-empty, before falling back to
        // title. seasonAsString wins whenever it is non-empty; otherwise seasonEpisode is used.
        // Null season or episode numbers reach the accessibility and episode labels as 0, so
        // season 2 with no episode number becomes (2, 0). The series caller replaces the images,
        // season count, ratings and seriesId set here with its copy.
        return NextUp.Item(
            localizedTitle = episodeName.takeIf { !it.isNullOrEmpty() } ?: seriesName.takeIf { !it.isNullOrEmpty() } ?: title,
            seasonEpisodeText = seasonEpisode.takeIf { seasonAsString.isNullOrEmpty() } ?: seasonAsString,
            image = images,
            showPremiumBadge = showPremiumBadge,
            duration = configs.get().getBingeCardDuration().toDuration(
                DurationUnit.MILLISECONDS
            ),
            seasonNumber = seasonNumber,
            seasonCount = availableSeasons,
            episodeCount = episodeNumber,
            providerSeriesId = providerSeriesId,
            criticRatingPercent = criticRatingFilteredPercentage,
            criticRatingIconUrl = criticRatingIconUrl,
            genre = genre,
            runtime = duration,
            seriesId = seriesUuid,
            providerVariantId = providerVariantId,
            assetId = uuid,
            identifier = identifier ?: id,
            determinator = if (type == ContentType.TYPE_ASSET_EPISODE) episodeType else movieType,
            asset = collectionAssetUiModelToCoreOvpSessionItemMapper.toSessionItem(
                item,
                getCurrentCoreSessionItemUseCase(),
                isVideoDownloaded(item)
            ),
            isUserEntitledForNextUpAsset = isAvailable,
            accessibilityLabel = seriesFormatter.accessibilityLabel(seriesName, seasonNumber ?: 0, episodeNumber ?: 0, true),
            watchNextSeasonEpisodeValue = seriesFormatter.episodeLabel(seasonNumber ?: 0, episodeNumber ?: 0),
            isAccountAbleToPlayAsset = isAvailable,
            channelId = uuid
        )
    }
}
