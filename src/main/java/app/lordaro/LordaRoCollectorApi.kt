/*
 * Retrofit interface that POSTs a BrameVanRequest as a JSON body to the relative path
 * lordaRoCollector.
 */
package app.lordaro

import com.newrelic.agent.android.instrumentation.Instrumented
import bramevan.BrameVanRequest
import outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@Instrumented
interface LordaRoCollectorApi {

    /**
     * The token becomes the Authorization header value verbatim, so no scheme prefix is added
     * here.
     */
    @Headers("Content-Type: application/json")
    @POST("lordaRoCollector")
    suspend fun send(
        @Header("Authorization") jwtToken: String,
        @Body brameVanRequest: BrameVanRequest
    ): Outcome<Unit, Throwable>
}
