/*
 * A contract for submitting an action, whose return type carries any failure as a Throwable inside
 * Result.
 */
package app.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import result.Result

@Instrumented
interface NbaActionRepository {
    suspend fun submitAction(
        actionReason: String,
        actionType: String,
        deviceMaid: String,
    ): Result<Unit, Throwable>
}
