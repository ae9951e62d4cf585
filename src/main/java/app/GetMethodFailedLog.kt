/*
 * Singleton that supplies a fixed log message for a failed quiet method lookup.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
object GetMethodFailedLog : Function0<String> {
    override fun invoke(): String {
        return "Failed getMethodQuietly"
    }
}
