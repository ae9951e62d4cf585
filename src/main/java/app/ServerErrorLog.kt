/*
 * Formats, when invoked, a log line with the message taken from a server error response.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class ServerErrorLog(
    val errorResponse: ResponseError
) : Function0<String> {
    override fun invoke(): String {
        return "Received server error from request: ${errorResponse.errorMessage()}"
    }
}
