package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import backend.dto.NextActionDto
import app.apiresult.Result
import java.util.Optional

/**
 * The error type is Any, so callers cannot assume a Throwable on failure.
 */
@Instrumented
interface JourneyNextActionRepository {
    /**
     * Requests the next action for the given [journeyType].
     *
     * @param journeyType the journey type
     * @param deviceMaid the device MAID
     * @param widgets widget states sent with the request
     */
    suspend fun fetchNextAction(
        journeyType: String,
        deviceMaid: String,
        widgets: Map<String, String>,
    ): Result<Optional<NextActionDto>, Any>
}
