package mq

import app.apiresult.Result
import app.values.StringListWrapper
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import dto.AssetDto
import dto.SeasonDto
import network.annotation.Authenticated
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Tag

/**
 * The atom service: one catalogue node by its id, for the user's content segments. Each path is an
 * endpoint configuration key whose address holds an "{id}" placeholder, which the tagged map fills;
 * [represent] asks for the node's additional content (its PDP collections, recommendations, free
 * or all episodes), none when null.
 */
internal interface AtomApi {
    @Authenticated
    @GET("atomProviderVariant")
    suspend fun getByProviderVariantId(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("represent") represent: String?,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<AssetDto, Throwable>

    @Authenticated
    @GET("atomContent")
    suspend fun getByContentId(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<AssetDto, Throwable>

    @Authenticated
    @GET("atomSeries")
    suspend fun getSeries(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("represent") represent: String?,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<AssetDto, Throwable>

    @Authenticated
    @GET("atomSingleLiveEvent")
    suspend fun getSingleLiveEvent(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("represent") represent: String?,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<AssetDto, Throwable>

    @Authenticated
    @GET("atomLinearChannelEvent")
    suspend fun getLinearChannelEvent(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<AssetDto, Throwable>

    @Authenticated
    @GET("atomSeason")
    suspend fun getSeason(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<SeasonDto, Throwable>

    @Authenticated
    @GET("atomNode")
    suspend fun getNode(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<AssetDto, Throwable>
}
