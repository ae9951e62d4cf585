/*
 * Base class for named tracking markers with optional attributes. toString prints both, and shows
 * null attributes as "null".
 */
package tracking2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
abstract class TrackingMarker(
    open val name: String,
    open val attributes: Map<String, Any>? = null
) {
    override fun toString(): String {
        return "Name: $name; attributes: $attributes"
    }
}
