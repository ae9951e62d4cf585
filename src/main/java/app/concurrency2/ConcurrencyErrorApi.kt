/*
 * Declares a suspend Retrofit endpoint that posts a ProductsConcurrencyDto body, sends the config
 * slug as the "config-slug" query parameter, and returns the templated concurrency-error
 * interstitial wrapped in a Result.
 */
package app.concurrency2

import com.newrelic.agent.android.instrumentation.Instrumented

import app.apiresult.Result

import app.widget.template.DorriLorDto

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

import app.partner.transactions.ProductsConcurrencyDto

import network.Authenticated
import network.BootstrapTrace
import network.ResponseAnnotation

@Instrumented
interface ConcurrencyErrorApi {

    @POST("productsGetTemplatedConcurrencyErrorInterstitial")
    @Authenticated
    @BootstrapTrace
    @ResponseAnnotation
    suspend fun fetchConcurrencyErrorInterstitial(@Query("config-slug") configSlug: String, @Body request: ProductsConcurrencyDto): Result<DorriLorDto, Throwable>
}
