/*
 * Creates card events only for clicks and impressions, each built through BaseTypedEvent.labels
 * from a news feed card action for the given id.
 */
package app

import com.braze.support.BrazeLogger.Priority
import com.braze.support.BrazeLogger.brazelog

class CardStorageProvider : CardEventFactory {
    /**
     * Control and dismiss events are unsupported: each logs a warning naming the card and returns
     * null, so callers must handle a missing event.
     */
    override fun createControlEvent(cardId: String): LocationEvent? {
        brazelog(priority = Priority.W, message = ControlEventUnsupportedLog(cardId))
        return null
    }

    override fun createClickEvent(cardId: String) =
        BaseTypedEvent.labels.create(NewsFeedCardClickAction(cardId))

    override fun createDismissEvent(cardId: String): LocationEvent? {
        brazelog(priority = Priority.W, message = DismissEventUnsupportedLog(cardId))
        return null
    }

    override fun createImpressionEvent(cardId: String) =
        BaseTypedEvent.labels.create(NewsFeedCardImpressionAction(cardId))
}
