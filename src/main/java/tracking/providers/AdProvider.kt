/*
 * Lists the two ad providers, Adobe and Freewheel, as enum values.
 */
package tracking.providers

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class AdProvider {
    Adobe,
    Freewheel,
}
