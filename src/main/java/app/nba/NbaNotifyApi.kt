/*
 * A Retrofit endpoint that sends an NbaNotifyRequest body by POST to the relative path
 * sasNextBestActionNotify, returning Result instead of a raw response.
 */
package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import network.Authenticated
import request.NbaNotifyRequest
import result.Result
import retrofit2.http.Body
import retrofit2.http.POST

@Instrumented
interface NbaNotifyApi {
    @POST("sasNextBestActionNotify")
    @Authenticated
    suspend fun notifyAction(@Body request: NbaNotifyRequest): Result<Unit, Throwable>
}
