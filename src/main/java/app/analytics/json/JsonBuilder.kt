/*
 * Collects key/value pairs through chained put calls, then copies them into a new JSONObject.
 */
package app.analytics.json

import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONObject

@Instrumented
internal class JsonBuilder {
    /**
     * Keys keep the order they were first added in. Putting the same key again replaces its value.
     */
    private val attributes: MutableMap<String, Any> = LinkedHashMap()

    fun put(key: String, value: Any): JsonBuilder {
        attributes[key] = value
        return this
    }

    fun build(): JSONObject {
        val json = JSONObject()
        attributes.forEach {
            json.put(it.key, it.value)
        }
        return json
    }
}
