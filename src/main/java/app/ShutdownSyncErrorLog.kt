/*
 * Formats, when invoked, a log line with the error response received during a shutdown sync.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class ShutdownSyncErrorLog(
    val response: ErrorResponse
) : Function0<String> {
    override fun invoke(): String {
        return "Shutdown sync got error response: $response"
    }
}
