/*
 * Builds a news feed card impression event whose data holds the card id in a one-element "ids"
 * array.
 */
package app

import kotlin.jvm.functions.Function0
import org.json.JSONArray
import org.json.JSONObject

class NewsFeedCardImpressionAction(private val cardId: String) : Function0<BaseTypedEvent> {
    override fun invoke(): BaseTypedEvent {
        val data = JSONObject()
        data.put("ids", JSONArray().put(cardId))
        return BaseTypedEvent(EventType.NEWS_FEED_CARD_IMPRESSION, data, 0.0)
    }
}
