/*
 * Declares a Retrofit POST to productsInterstitialNonRecurringTemplated, sending the config slug
 * as the config-slug query parameter and the transaction request as the body.
 */
package app.interstitial

import app.partner.transactions.TransactionRequest
import app.apiresult.Result
import app.widget.template.DorriLorDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface InterstitialConfirmationApi {
    @POST("productsInterstitialNonRecurringTemplated")
    suspend fun postInterstitialConfirmation(
        @Query("config-slug") configSlug: String,
        @Body request: TransactionRequest
    ): Result<DorriLorDto, Throwable>
}
