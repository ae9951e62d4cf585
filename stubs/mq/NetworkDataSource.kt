// Stands in for the shrunk atom network data source (mq.NetworkDataSource) that the asset, season
// and node stores of com.galratec.core.asset.store call; no file of the project declares it. Only
// the members those stores call: each fetches one atom node by id for the user's content segments
// and answers with the project's api result (app.apiresult.Result), which toStoreResponse reads.
package mq

import app.apiresult.Result
import dto.AssetDto
import dto.SeasonDto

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
