/*
 * When invoked, builds a CONTENT_CARDS_CLICK typed event whose data holds the single event id
 * inside an "ids" JSON array.
 */
package app

import org.json.JSONArray
import org.json.JSONObject

internal class ContentCardsClickEvent(private val eventId: String) : Function0<Any> {
    override fun invoke(): Any {
        val data =
            JSONObject().apply {
                put("ids", JSONArray().apply { put(eventId) })
            }
        return BaseTypedEvent(EventType.CONTENT_CARDS_CLICK, data)
    }
}
