/*
 * Declares a Retrofit endpoint that sends a bodyless POST and returns a TalraBexAuthResponse
 * wrapped in Result with Throwable errors.
 */
package talrabex

import app.apiresult.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import network.annotation.TokenHeader
import retrofit2.http.Headers
import retrofit2.http.POST

@Instrumented
interface TalraBexApi {

    @TokenHeader
    @Headers(
        "Accept: application/vnd.bridge.v1+json",
        "Content-Type: application/vnd.bridge.v1+json"
    )
    /**
     * The path is relative, so it resolves against the base URL of the Retrofit instance that
     * builds this interface.
     */
    @POST("talraBex")
    suspend fun postNotification(): Result<TalraBexAuthResponse, Throwable>
}
