package bingenetwork

import app.apiresult.Result
import app.values.StringListWrapper
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import dto.AssetDto
import network.annotation.Authenticated
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Tag

/**
 * The binge service: one asset's node and what follows it, for the user's content segments. Each
 * path is an endpoint configuration key whose address holds an "{id}" placeholder, which the tagged
 * map fills.
 */
internal interface BingeApi {
    @Authenticated
    @GET("bingeUpNext")
    suspend fun getBingeUpNext(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<AssetDto, Throwable>

    @Authenticated
    @GET("bingeCarousel")
    suspend fun getBingeCarouselItems(
        @Tag pathParameters: ReadOnlyParameterMap,
        @Query("content_segments") contentSegments: StringListWrapper?,
    ): Result<AssetDto, Throwable>
}
