/*
 * Singleton that supplies a fixed log message saying location permissions were granted and
 * initialization is requested.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
object LocationPermissionGrantedLog : Function0<String> {
    override fun invoke(): String {
        return "Location permissions were granted. Requesting geofence and location initialization."
    }
}
