/*
 * Turns parsed deeplink data into a navigation payload carrying the asset it points to. invoke
 * first picks an ID field by deeplink type, then chooses a lookup by origin and type: stored
 * downloads, the series free-episodes flow, a direct content-id fetch, the provider-variant fetch,
 * or a placeholder EmptyAsset for channels, playlists and non-asset links. A null lookup result
 * becomes a Failure through toResult. A found asset is wrapped with a copy of the deeplink data
 * whose type may be narrowed from WEB_VOD_PLAYBACK to EPISODE or PROGRAMME.
 */
package com.dortano.legacy.deeplinks.usecase

import com.selnelix.domain.pdp.entity.EmptyAsset
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.usecase.GetDownloadsUseCase
import com.dortano.legacy.collectionadapter.usecase.ChannelsState
import com.dortano.legacy.collectionadapter.usecase.GetLegacyAssetByProviderVariantIdUseCase
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.EPISODE
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.LINEAR_CHANNEL
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.NonAsset
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.PLAYLIST
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.PROGRAMME
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.SERIES
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.TRAILER
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.VOD_CHANNEL
import com.dortano.legacy.deeplinks.models.DeeplinkDataType.WEB_VOD_PLAYBACK
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import app.downloads.toVideoMetaData
import java.io.IOException
import kotlinx.coroutines.flow.first
import app.navigation5.DeeplinkPayload
import pdp.series.Episode
import pdp.series.Programme
import common.result.Result

class FetchAssetFromDeeplinkDataUseCaseImpl(
    private val getLegacyAssetByContentIdUseCase: ChannelsState,
    private val getLegacyAssetByProviderVariantIdUseCase: GetLegacyAssetByProviderVariantIdUseCase,
    private val getSeriesUiModelsUseCase: SeriesFreeEpisodesProvider,
    private val getDownloadsUseCase: GetDownloadsUseCase,
) : DeeplinkDataUseCase {

    override suspend fun invoke(
        params: DeeplinkDataUseCase.Params,
    ): Result<DeeplinkPayload, Throwable> {
        val deeplinkData = params.deeplinkData
        // Every path needs a non-null ID, including the downloads and NonAsset branches that don't
        // use it, so a missing ID fails before any lookup runs.
        val assetId = deeplinkData.resolveAssetId()
            ?: return Result.Failure(Exception("Asset ID is null"))

        // Branch order matters: the downloads origin is tested before any type, so a link from
        // downloads of any type is matched only against stored downloads by providerVariantId.
        val assetResult: Result<ItemBasicDetails, Throwable> = when {
            // Downloaded assets are looked up among the stored downloads
            deeplinkData.hasDownloadsOrigin() -> {
                // Takes only the first emission of the downloads flow; a null list or no matching
                // item returns a Failure straight from invoke.
                val matchingDownload = getDownloadsUseCase()
                    .first()
                    ?.firstOrNull { download -> download.matchesProviderVariant(deeplinkData) }
                    ?: return Result.Failure(Exception("Download was not found"))
                matchingDownload.toVideoMetaData().toResult()
            }

            deeplinkData.deeplinkType == SERIES -> getSeriesUiModelsUseCase.getSeriesFreeEpisodes(assetId)
                .first()
                .toResult()

            deeplinkData.deeplinkType in setOf(LINEAR_CHANNEL, VOD_CHANNEL, PLAYLIST) -> Result.Success(
                EmptyAsset(assetId),
            )

            deeplinkData.deeplinkType == TRAILER -> getLegacyAssetByContentIdUseCase(
                ChannelsState.Params(assetId),
            ).toResult()

            // NonAsset links get an EmptyAsset without the resolved ID.
            deeplinkData.deeplinkType is NonAsset -> Result.Success(EmptyAsset())

            else -> getLegacyAssetByProviderVariantIdUseCase(
                GetLegacyAssetByProviderVariantIdUseCase.Params(assetId),
            ).toResult()
        }

        return when (assetResult) {
            is Result.Success -> Result.Success(buildFetchResult(assetResult.value, deeplinkData))
            is Result.Failure -> Result.Failure(assetResult.error)
        }
    }

    private fun DeeplinkData.resolveAssetId(): String? = when {
        deeplinkType == SERIES -> seriesId
        deeplinkType == LINEAR_CHANNEL || deeplinkType == VOD_CHANNEL -> channelId
        deeplinkType == PLAYLIST -> playlistId
        deeplinkType is NonAsset -> assetId
        else -> providerVariantId
    }

    private fun buildFetchResult(
        asset: ItemBasicDetails,
        deeplinkData: DeeplinkData,
    ): DeeplinkPayload.Asset = DeeplinkPayload.Asset(
        details = asset,
        data = deeplinkData.copy(
            type = resolveDeeplinkType(asset, deeplinkData.deeplinkType),
        ),
    )

    /**
     * For example, a WEB_VOD_PLAYBACK link whose provider-variant lookup returns an Episode is
     * passed on as EPISODE; any other pairing keeps the incoming type.
     */
    private fun resolveDeeplinkType(
        asset: ItemBasicDetails,
        deeplinkType: DeeplinkDataType,
    ): DeeplinkDataType = when {
        deeplinkType == WEB_VOD_PLAYBACK && asset is Episode -> EPISODE
        deeplinkType == WEB_VOD_PLAYBACK && asset is Programme -> PROGRAMME
        else -> deeplinkType
    }

    /**
     * A download with null metadata never matches unless the deeplink's providerVariantId is also
     * null.
     */
    private fun DownloadItem.matchesProviderVariant(deeplinkData: DeeplinkData): Boolean =
        metadata?.providerVariantId == deeplinkData.providerVariantId

    private fun DeeplinkData.hasDownloadsOrigin(): Boolean =
        origin == DeeplinkOrigin.Downloads

    /**
     * The null case becomes an IOException, so callers of invoke see a Failure rather than a
     * missing asset.
     */
    private fun ItemBasicDetails?.toResult(): Result<ItemBasicDetails, Throwable> = when (this) {
        null -> Result.Failure(IOException("Asset is null"))
        else -> Result.Success(this)
    }
}
