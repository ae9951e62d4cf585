/*
 * Singleton that supplies a fixed log message saying geofences stay off without fine location
 * permission.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
object FineLocationMissingLog : Function0<String> {
    override fun invoke(): String {
        return "Fine grained location permissions not found. Geofences not enabled."
    }
}
