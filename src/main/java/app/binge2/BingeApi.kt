/*
 * Declares the Retrofit GET endpoint "binge" as a suspend function whose Result holds either an
 * optional AssetImageEntity or a Throwable. Segment lists go as StringListWrapper query values,
 * and the retry deadline goes as the X-Retry-Deadline header.
 */
package app.binge2

import dto.AssetImageEntity
import result.Result
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import app.values.StringListWrapper
import java.util.Optional
import network.Authenticated
import network.CacheAnnotation
import network.DeviceHeader
import network.LanguageHeader
import network.RetryAfterMarker

interface BingeApi {
    @Authenticated
    @LanguageHeader
    @DeviceHeader
    @RetryAfterMarker
    @CacheAnnotation
    @GET("binge")
    suspend fun fetchBinge(
        @Query("uuid") uuid: String?,
        @Query("discovery_content_segments") discoveryContentSegments: StringListWrapper,
        @Query("playout_content_segments") playOutContentSegments: StringListWrapper,
        @Query("asset_type") assetType: String?,
        @Query("persona_type") personaType: String?,
        @Header("X-Retry-Deadline") retryAfterDeadline: Long?
    ): Result<Optional<AssetImageEntity>, Throwable>
}
