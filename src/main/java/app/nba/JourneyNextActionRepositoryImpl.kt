package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import backend.dto.NextActionDto
import request.NextActionRequest
import result.Result
import java.util.Optional

@Instrumented
class JourneyNextActionRepositoryImpl(
    private val nextActionApi: NextActionApi,
) : JourneyNextActionRepository {

    /**
     * Makes a single POST per call with the widget map passed unchanged, so an empty map is still
     * sent.
     */
    override suspend fun fetchNextAction(
        journeyType: String,
        deviceMaid: String,
        widgets: Map<String, String>,
    ): Result<Optional<NextActionDto>, Any> =
        nextActionApi.postNextAction(NextActionRequest(journeyType = journeyType, deviceMaid = deviceMaid, widgets = widgets))
}
