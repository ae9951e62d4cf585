/*
 * Formats, when invoked, a log line with the minimum seconds between geofence reports, as reset by
 * server configuration.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class GeofenceMinTimeLog(
    val minTimeSeconds: Int
) : Function0<String> {
    override fun invoke(): String {
        return "Min time since last geofence report reset via server configuration: $minTimeSeconds."
    }
}
