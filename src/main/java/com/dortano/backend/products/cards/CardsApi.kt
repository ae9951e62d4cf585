/*
 * Declares the Retrofit endpoint that posts a ProductsRequest body to productsCards and returns
 * the card payload as a Result, with any failure given as a Throwable. The query parameters narrow
 * which cards come back.
 */
package com.dortano.backend.products.cards

import annotations.Authenticated
import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import paywall2.ProductsCardsDto
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import app.partner.transactions.ProductsRequest
import app.values.StringListWrapper

@Instrumented
internal interface CardsApi {

    /**
     * Retrofit leaves out any query parameter or header whose argument is null, so callers pass
     * null to drop a filter. Booleans go into the URL as text.
     */
    @POST("productsCards")
    @Authenticated()
    suspend fun fetchCards(
        @Query("page") page: String?,
        @Query("template-slug") templateSlug: String?,
        @Query("userStatus") userStatus: String?,
        @Query("read-only") readOnly: Boolean?,
        @Query("playout_content_segments") playoutContentSegments: StringListWrapper?,
        @Query("account_segments") accountSegments: StringListWrapper?,
        @Query("focus_highlighted_offer") focusHighlightedOffer: Boolean?,
        @Query("disable_focus") disableFocus: Boolean?,
        @Query("zip_code") zipCode: String?,
        @Header("X-SkyOTT-PartnerId") partnerId: String?,
        @Body request: ProductsRequest
    ): Result<ProductsCardsDto, Throwable>
}
