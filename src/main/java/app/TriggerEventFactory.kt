/*
 * Creates location events, turning any failure into a logged null, and builds trigger JSON from
 * optional trigger ids, bid and message extras.
 */
package app

import com.braze.models.IBrazeLocation
import com.braze.support.BrazeLogger.Priority.E
import com.braze.support.BrazeLogger.brazelog
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONArray
import org.json.JSONObject

@Instrumented
class TriggerEventFactory {
    /**
     * Catches Exception only, so Errors still propagate.
     */
    fun executeSafely(block: () -> LocationEvent): LocationEvent? {
        return try {
            block()
        } catch (e: Exception) {
            brazelog(E, e, EventCreationFailedLog)
            null
        }
    }

    fun createLocationEvent(location: IBrazeLocation): LocationEvent? {
        // The wrapper is the block that builds the event.
        return executeSafely(LocationWrapper(location))
    }

    companion object {
        @JvmStatic
        fun createTriggerJson(
            triggerIds: String?,
            bid: String? = null,
            messageExtras: String? = null
        ): JSONObject {
            return JSONObject().apply {
                if (!triggerIds.isNullOrEmpty()) {
                    put("trigger_ids", JSONArray().apply { put(triggerIds) })
                }
                if (!bid.isNullOrEmpty()) {
                    put("bid", bid)
                }
                // Unlike the other two fields, an empty extras string is still written, so ("t1",
                // "", "") gives {"trigger_ids":["t1"],"message_extras":""}.
                if (messageExtras != null) {
                    put("message_extras", messageExtras)
                }
            }
        }
    }
}
