/*
 * Retrofit declaration of an authenticated GET on productsPaywall. It takes a slug and a repeated
 * requiredContentSegments query parameter and returns a Result.
 */
package paywall

import network.Authenticated
import result.Result
import retrofit2.http.GET
import retrofit2.http.Query
import widget.dto.AlriVanDto

interface PaywallApi {

    @GET("productsPaywall")
    @Authenticated
    suspend fun fetchProducts(
        @Query("slug") slug: String,
        @Query("requiredContentSegments") requiredContentSegments: List<String>,
    ): Result<AlriVanDto, Throwable>
}
