/*
 * Retrofit interface that posts GraphQL queries to the sasGraphql endpoint. Both calls send the
 * same fixed application header and annotations, and both wrap their result in an Outcome.
 */
package graphql

import network.Authenticated
import network.BootstrapTrace
import network.ResponseAnnotation
import outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import sas.dto.PortfolioLightweightResponseDto
import sas.dto.QueryRequest

interface GraphqlApi {
    /**
     * The portfolio query also sends the device id and an optional feature-flag header. Retrofit
     * leaves that header out when it is null.
     */
    @Headers("x-skyott-application: gst-apps-android")
    @POST("sasGraphql")
    @Authenticated
    @BootstrapTrace
    @ResponseAnnotation
    suspend fun queryPortfolio(
        @Header("X-DeviceID") deviceId: String,
        @Header("X-SkyOTT-FeatureFlag") featureFlagHeader: String?,
        @Body query: QueryRequest,
    ): Outcome<PortfolioLightweightResponseDto, Throwable>

    /**
     * The order query sends only the query body, and its success value carries no data.
     */
    @Headers("x-skyott-application: gst-apps-android")
    @POST("sasGraphql")
    @Authenticated
    @BootstrapTrace
    @ResponseAnnotation
    suspend fun queryOrder(@Body query: QueryRequest): Outcome<Unit, Throwable>
}
