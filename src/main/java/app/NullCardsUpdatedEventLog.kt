/*
 * Fixed log text used when a missing cards update event leads to a default card count.
 */
package app

import kotlin.jvm.functions.Function0

object NullCardsUpdatedEventLog : Function0<String> {
    override fun invoke() = "The ContentCardsUpdatedEvent was null. Returning the default value for the card count."
}
