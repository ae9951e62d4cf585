package mq

import app.apiresult.Result
import dto.AssetDto
import dto.SeasonDto

/**
 * The atom network data source (a shrunk name) that the asset, season and node stores of
 * com.galratec.core.asset.store read through: each read fetches one atom node by id for the user's
 * content segments and answers with the app's api result, which toStoreResponse reads.
 */
interface NetworkDataSource {
    suspend fun getAssetByProviderVariantId(
        id: String,
        isPdpRequest: Boolean,
        contentSegments: List<String>?,
    ): Result<AssetDto, Throwable>

    suspend fun getAssetWithRecommendations(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable>

    suspend fun getAssetByContentId(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable>

    suspend fun getSeries(
        id: String,
        isPdpRequest: Boolean,
        contentSegments: List<String>?,
    ): Result<AssetDto, Throwable>

    suspend fun getSeriesWithFreeEpisodes(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable>

    suspend fun getSeriesWithEpisodes(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable>

    suspend fun getSingleLiveEvent(
        id: String,
        isPdpRequest: Boolean,
        contentSegments: List<String>?,
    ): Result<AssetDto, Throwable>

    suspend fun getLinearChannelEvent(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable>

    suspend fun getSeason(seasonUuid: String, contentSegments: List<String>?): Result<SeasonDto, Throwable>

    suspend fun getNode(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable>
}
