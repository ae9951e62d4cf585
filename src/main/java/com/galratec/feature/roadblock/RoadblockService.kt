/*
 * Declares the two roadblock endpoints: a GET keyed by slug and a POST sending the products
 * request body with a template slug.
 */
package com.galratec.feature.roadblock

import app.apiresult.Result
import network.annotation.Authenticated
import network.annotation.BootstrapTrace
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import app.partner.transactions.ProductsRequest
import widget.dto.AlriVanDto

interface RoadblockService {

    @GET("productsRoadblock")
    @Authenticated
    suspend fun getRoadblock(
        @Query("slug") slug: String
    ): Result<AlriVanDto, Throwable>

    /**
     * The template slug goes in the query string while the product list travels as the request
     * body.
     */
    @POST("productsRoadblockOffer")
    @Authenticated
    @BootstrapTrace
    suspend fun getRoadblockOffers(
        @Query("templateSlug") templateSlug: String,
        @Body request: ProductsRequest
    ): Result<AlriVanDto, Throwable>
}
