package app.abtest

import priraro.dto.BelnoVanDto as AbFeaturesResponse
import result.Result
import retrofit2.http.GET
import retrofit2.http.Header
import network.DeviceHeader

/**
 * Retrofit interface for the AB features endpoint.
 */
interface PriraRoApi {

    /**
     * Fetch al the available AB features for the given [abProfileId] and [sessionType].
     */
    @DeviceHeader
    @GET("abFeatures")
    suspend fun fetchAbFeatures(
        @Header("X-SkyOTT-ABProfileId") abProfileId: String,
        @Header("X-SkyOTT-Session-Type") sessionType: String
    ): Result<AbFeaturesResponse, Throwable>
}
