/*
 * Declares one Retrofit POST that asks for a preauthorised stream start under the concurrency
 * path. It sends and accepts the preauth-stream v1 media type and carries no header-config tag.
 */
package player.ovpapi

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import streaming.PreauthorizedConsolidatedStreamStartRequest
import streaming.PreauthorizedConsolidatedStreamStartResponse

@Instrumented
interface PreauthStreamApi {
    @POST("/concurrency/streaming/preauthorised")
    @Headers("Content-Type: application/vnd.preauth-stream.v1+json", "Accept: application/vnd.preauth-stream.v1+json")
    suspend fun requestPreauth(@Body request: PreauthorizedConsolidatedStreamStartRequest): PreauthorizedConsolidatedStreamStartResponse
}
