/*
 * An internal Retrofit endpoint that posts a NextActionRequestBody to nxbaNextAction. Because the
 * interface is internal, it can be reached only within its own module, where
 * JourneyNextActionRepositoryImpl calls it.
 */
package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import backend.dto.NextActionDto
import network.Authenticated
import network.CacheAnnotation
import nxba.request.NextActionRequestBody
import app.apiresult.Result
import network.ResponseAnnotation
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.Optional

@Instrumented
internal interface NextActionApi {
    /**
     * The success type is Optional, so even a successful Result may hold no NextActionDto.
     */
    @ResponseAnnotation
    @POST("nxbaNextAction")
    @CacheAnnotation
    @Authenticated
    suspend fun postNextAction(@Body request: NextActionRequestBody): Result<Optional<NextActionDto>, Any>
}
