/*
 * Fixed log text used when adding a subscriber for feed updates fails.
 */
package app

import kotlin.jvm.functions.Function0

object FeedSubscriberAddFailureLog : Function0<String> {
    override fun invoke() = "Failed to add subscriber for feed updates."
}
