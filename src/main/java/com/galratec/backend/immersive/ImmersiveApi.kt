/*
 * Declares the Retrofit endpoints for the templated immersive products entry. Both methods POST to
 * the same path with config and fallback slugs as query parameters, and both return the decoded
 * template wrapped in a Result.
 */
package com.galratec.backend.immersive

import app.partner.transactions.ProductsRequest
import app.widget.template.DorriLorDto
import app.apiresult.Result
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import network.BootstrapTrace

interface ImmersiveApi {
    @POST("productsImmersiveEntryTemplated")
    suspend fun fetchImmersiveEntry(
        @Query("config-slug") configSlug: String,
        @Query("fallback-slug") fallbackSlug: String,
    ): Result<DorriLorDto, Throwable>

    /**
     * Same endpoint as above, but it also sends the store plans as a ProductsRequest request body.
     */
    @POST("productsImmersiveEntryTemplated")
    @BootstrapTrace
    suspend fun fetchImmersiveEntryWithRequest(
        @Query("config-slug") configSlug: String,
        @Query("fallback-slug") fallbackSlug: String,
        @Body request: ProductsRequest,
    ): Result<DorriLorDto, Throwable>
}
