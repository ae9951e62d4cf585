package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import backend.dto.NextActionDto
import network.Authenticated
import network.CacheAnnotation
import request.NextActionRequest
import result.Result
import result.ResultAnnotation
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.Optional

@Instrumented
interface NextActionApi {
    /**
     * Absence of a next action is carried as an empty Optional, not as an error value.
     */
    @ResultAnnotation
    @POST("nxbaNextAction")
    @CacheAnnotation
    @Authenticated
    suspend fun postNextAction(@Body request: NextActionRequest): Result<Optional<NextActionDto>, Any>
}
