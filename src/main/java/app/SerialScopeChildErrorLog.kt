/*
 * Formats, when invoked, a log line with the exception thrown by a child job of a serial coroutine
 * scope.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class SerialScopeChildErrorLog(
    val error: Throwable
) : Function0<String> {
    override fun invoke(): String {
        return "Child job of SerialCoroutineScope got exception: $error"
    }
}
