/*
 * Lazily formats a feed card impression failure message that contains the card id.
 */
package app

public class FeedCardImpressionFailureLog constructor(
    private val cardId: String
) : Function0<Any> {
    
    override fun invoke(): Any {
        return "Failed to log feed card impression. Card id: $cardId"
    }
}
