package app

import com.braze.Braze
import com.braze.enums.CardKey
import com.braze.support.BrazeLogger.Priority.W
import com.braze.support.BrazeLogger.brazelog
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Deserializes a single content card from the given json.
 *
 * @return the parsed card, or null if content cards are disabled or no json was given.
 */
internal class ContentCardsProviderJob(
    private val braze: Braze,
    private val cardJson: JSONObject?
) : suspend (CoroutineScope) -> Any? {
    /**
     * Returns null on both early exits, so callers cannot tell a disabled feature from missing
     * json.
     */
    override suspend operator fun invoke(coroutineScope: CoroutineScope): Any? {
        val serverConfig = (braze.udm as UserDependencyManager).serverConfig
        // Checked before the json, so a disabled server config wins even when a card is supplied.
        if (!serverConfig.isContentCardsEnabled()) {
            coroutineScope.brazelog(W, null, GenreItem)
            return null
        }

        // A missing card is logged and ignored rather than thrown.
        if (null == cardJson) {
            coroutineScope.brazelog(W, null, AvailabilityInfo)
            return null
        }

        // Parsing reuses the storage's own manager and analytics provider so the card is tied to
        // this user.
        val cardStorage = (braze.udm as UserDependencyManager).contentCardsStorage
        return ContentCardsParser.parseCard(
            cardJson,
            CardKey.Provider.CONTENT_CARDS,
            cardStorage.brazeManager,
            cardStorage,
            cardStorage.analyticsProvider
        )
    }
}
