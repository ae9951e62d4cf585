/*
 * Formats, when invoked, a log line for a custom attribute key and value that could not be
 * written, with both in brackets.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class CustomAttributeSetFailedLog(
    val key: String,
    val value: Any?
) : Function0<String> {
    override fun invoke(): String {
        return "Could not write to custom attributes json object with key: [$key] value: [$value]"
    }
}
