/*
 * Fixed log text used when recording that the feed was displayed fails.
 */
package app

import kotlin.jvm.functions.Function0

object FeedDisplayLogFailureLog : Function0<String> {
    override fun invoke() = "Failed to log that the feed was displayed."
}
