/*
 * Retrofit service that POSTs the config slug as a query parameter to productsPrivacyAgreement,
 * returning a Result of DorriLorDto or Throwable.
 */
package app.network.privacy

import app.widget.template.DorriLorDto
import app.apiresult.Result
import retrofit2.http.POST
import retrofit2.http.Query

interface PrivacyAgreementApi {

    /**
     * Fetches privacy agreement data.
     */
    @POST("productsPrivacyAgreement")
    suspend fun fetchPrivacyAgreement(
        @Query("config-slug") configSlug: String,
    ): Result<DorriLorDto, Throwable>
}
