/*
 * Builds, when invoked, a custom-event typed event whose JSON holds the name under "n" and any
 * properties under "p".
 */
package app

import com.braze.models.outgoing.BrazeProperties
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0
import org.json.JSONObject

@Instrumented
class CustomEventCreator(
    val eventName: String?,
    val properties: BrazeProperties?
) : Function0<BaseTypedEvent> {
    override fun invoke(): BaseTypedEvent {
        val eventObject = JSONObject().put("n", eventName)
        // Null or empty properties leave "p" out.
        if (properties != null && properties.size > 0) {
            eventObject.put("p", properties.forJsonPut())
        }
        return BaseTypedEvent(EventType.CUSTOM_EVENT, eventObject)
    }
}
