/*
 * Retrofit interface declaring three POST calls to the same endpoint. They differ in query
 * parameters, request body and tracing annotation, and each returns a Result holding the DTO or a
 * Throwable.
 */
package app.network.di

import app.apiresult.Result
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import app.widget.template.DorriLorDto
import network.BootstrapTrace
import tracing.PerformanceTrace
import app.partner.transactions.ProductsRequest

interface RenderInstructionsApi {
    @POST("braviLorRenderInstructions")
    @PerformanceTrace
    suspend fun fetchInstructions(@Query("config-slug") configSlug: String): Result<DorriLorDto, Throwable>

    @POST("braviLorRenderInstructions")
    suspend fun fetchInstructionsForSegments(
        @Query("config-slug") configSlug: String,
        @Query("playout_content_segments") playoutContentSegments: List<String>?,
    ): Result<DorriLorDto, Throwable>

    /**
     * Retrofit omits a null list query parameter and sends each element of a non-null list as a
     * repeated query parameter.
     */
    @POST("braviLorRenderInstructions")
    @BootstrapTrace
    suspend fun fetchRoadblockInstructions(
        @Query("config-slug") configSlug: String,
        @Query("playout_content_segments") playoutContentSegments: List<String>?,
        @Body request: ProductsRequest,
    ): Result<DorriLorDto, Throwable>
}
