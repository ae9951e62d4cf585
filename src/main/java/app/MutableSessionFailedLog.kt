/*
 * Singleton that supplies a fixed log message saying no mutable session could be created.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
object MutableSessionFailedLog : Function0<String> {
    override fun invoke(): String {
        return "Could not create new mutable session for open session."
    }
}
