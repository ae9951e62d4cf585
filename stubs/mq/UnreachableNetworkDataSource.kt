// Stands in for the atom service's client behind mq.NetworkDataSource: the service and its
// endpoints are in no file of the project, so no atom node can be fetched from this build. Every
// read answers as a network failure, the answer the stores give when the service can't be reached.
package mq

import app.apiresult.Result
import dto.AssetDto
import dto.SeasonDto
import java.io.IOException

class UnreachableNetworkDataSource : NetworkDataSource {
    private fun unreachable(id: String): Result<Nothing, Nothing> =
        Result.Failure.NetworkFailure(IOException("no atom service to fetch $id from"), emptyMap())

    override suspend fun getAssetByProviderVariantId(id: String, isPdpRequest: Boolean, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)

    override suspend fun getAssetWithRecommendations(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)

    override suspend fun getAssetByContentId(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)

    override suspend fun getSeries(id: String, isPdpRequest: Boolean, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)

    override suspend fun getSeriesWithFreeEpisodes(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)

    override suspend fun getSeriesWithEpisodes(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)

    override suspend fun getSingleLiveEvent(id: String, isPdpRequest: Boolean, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)

    override suspend fun getLinearChannelEvent(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)

    override suspend fun getSeason(seasonUuid: String, contentSegments: List<String>?): Result<SeasonDto, Throwable> = unreachable(seasonUuid)

    override suspend fun getNode(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> = unreachable(id)
}
