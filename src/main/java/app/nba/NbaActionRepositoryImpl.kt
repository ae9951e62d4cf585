/*
 * Implements NbaActionRepository as a thin pass-through: each submitted action becomes one notify
 * request, and the API's Result goes back to the caller as is.
 */
package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import request.NbaNotifyRequest
import result.Result

@Instrumented
class NbaActionRepositoryImpl(
    private val nbxActionApi: NbaNotifyApi,
) : NbaActionRepository {

    /**
     * Only builds the request body from the three strings; no validation or retry happens here.
     */
    override suspend fun submitAction(
        actionReason: String,
        actionType: String,
        deviceMaid: String,
    ): Result<Unit, Throwable> =
        nbxActionApi.notifyAction(
            NbaNotifyRequest(
                actionReason = actionReason,
                actionType = actionType,
                deviceMaid = deviceMaid,
            ),
        )
}
