/*
 * Implements JourneyNextActionRepository by passing each request straight to NextActionApi, with
 * no mapping, caching or error handling of its own.
 */
package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import backend.dto.NextActionDto
import nxba.request.NextActionRequestBody
import app.apiresult.Result
import java.util.Optional

@Instrumented
internal class JourneyNextActionRepositoryImpl(
    private val nextActionApi: NextActionApi,
) : JourneyNextActionRepository {

    /**
     * Wraps the three arguments into one NextActionRequestBody and returns the API's Result
     * unchanged, including an empty Optional.
     */
    override suspend fun fetchNextAction(
        journeyType: String,
        deviceMaid: String,
        widgets: Map<String, String>,
    ): Result<Optional<NextActionDto>, Any> =
        nextActionApi.postNextAction(NextActionRequestBody(journeyType = journeyType, deviceMaid = deviceMaid, widgets = widgets))
}
