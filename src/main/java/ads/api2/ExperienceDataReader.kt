/*
 * Exposes a HeartbeatRequestPayload through one read-only source property.
 */
package ads.api2

import app.playout.HeartbeatRequestPayload
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ExperienceDataReader {

    val source: HeartbeatRequestPayload
}
