/*
 * Turns each NetworkDataSource read into one AtomApi call and passes the api result through
 * unchanged. Every read builds the same three arguments: a parameter map that fills the endpoint's
 * "{id}" placeholder, a represent value chosen by the method, and the content segments wrapped for
 * the query. Some reads share an endpoint and differ only in the represent value they send.
 */
package mq

import app.apiresult.Result
import app.values.StringListWrapper
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import dto.AssetDto
import dto.SeasonDto
import retrofit2.Retrofit
import retrofit2.create

/**
 * The atom network data source over the atom service ([AtomApi]): each read names the node's id
 * in the path and the additional content it asks for, and sends the content segments as one
 * comma-separated list (none when null).
 */
internal class AtomNetworkDataSource(private val atomApi: AtomApi) : NetworkDataSource {

    /**
     * Builds the data source straight from a Retrofit instance, which generates the AtomApi
     * implementation.
     */
    constructor(retrofit: Retrofit) : this(retrofit.create<AtomApi>())

    /**
     * The key must match the "{id}" placeholder in the configured address. Every read puts its id
     * here, and the season read puts its season uuid in the same slot.
     */
    private fun path(id: String) = ReadOnlyParameterMap("{id}" to id)

    /**
     * Null stays null, so Retrofit leaves the content_segments parameter out. An empty list is
     * still wrapped.
     */
    private fun List<String>?.asQuery() = this?.let(::StringListWrapper)

    /**
     * When isPdpRequest is false this gives null, so the represent parameter is left out instead
     * of being sent empty.
     */
    private fun pdp(isPdpRequest: Boolean) = if (isPdpRequest) PDP else null

    override suspend fun getAssetByProviderVariantId(
        id: String,
        isPdpRequest: Boolean,
        contentSegments: List<String>?,
    ): Result<AssetDto, Throwable> =
        atomApi.getByProviderVariantId(path(id), pdp(isPdpRequest), contentSegments.asQuery())

    /**
     * Calls the same provider-variant endpoint as the plain read, with represent fixed to
     * recommendations.
     */
    override suspend fun getAssetWithRecommendations(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> =
        atomApi.getByProviderVariantId(path(id), RECOMMENDATIONS, contentSegments.asQuery())

    override suspend fun getAssetByContentId(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> =
        atomApi.getByContentId(path(id), contentSegments.asQuery())

    override suspend fun getSeries(
        id: String,
        isPdpRequest: Boolean,
        contentSegments: List<String>?,
    ): Result<AssetDto, Throwable> = atomApi.getSeries(path(id), pdp(isPdpRequest), contentSegments.asQuery())

    /**
     * Both episode reads use the series endpoint and differ only in the represent value.
     */
    override suspend fun getSeriesWithFreeEpisodes(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> =
        atomApi.getSeries(path(id), FREE_EPISODES, contentSegments.asQuery())

    override suspend fun getSeriesWithEpisodes(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> =
        atomApi.getSeries(path(id), EPISODES, contentSegments.asQuery())

    override suspend fun getSingleLiveEvent(
        id: String,
        isPdpRequest: Boolean,
        contentSegments: List<String>?,
    ): Result<AssetDto, Throwable> = atomApi.getSingleLiveEvent(path(id), pdp(isPdpRequest), contentSegments.asQuery())

    override suspend fun getLinearChannelEvent(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> =
        atomApi.getLinearChannelEvent(path(id), contentSegments.asQuery())

    override suspend fun getSeason(seasonUuid: String, contentSegments: List<String>?): Result<SeasonDto, Throwable> =
        atomApi.getSeason(path(seasonUuid), contentSegments.asQuery())

    override suspend fun getNode(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> =
        atomApi.getNode(path(id), contentSegments.asQuery())

    /**
     * Values sent as the represent query parameter.
     */
    private companion object {
        const val PDP = "pdp"
        const val RECOMMENDATIONS = "recommendations"
        const val FREE_EPISODES = "free_episodes"
        const val EPISODES = "episodes"
    }
}
