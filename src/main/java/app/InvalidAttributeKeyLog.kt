/*
 * Singleton that supplies a fixed log message saying an invalid custom attribute key was skipped.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
object InvalidAttributeKeyLog : Function0<String> {
    override fun invoke(): String {
        return "Custom attribute key was invalid. Not adding to attribute array."
    }
}
