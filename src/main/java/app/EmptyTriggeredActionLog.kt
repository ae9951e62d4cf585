/*
 * Formats, when invoked, a log line for a triggered action id whose stored serialized string was
 * null or blank, so it is not parsed.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class EmptyTriggeredActionLog(
    val actionId: String
) : Function0<String> {
    override fun invoke(): String {
        return "Received null or blank serialized triggered action string for action id $actionId " +
                "from shared preferences. Not parsing."
    }
}
