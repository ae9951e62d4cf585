/*
 * Fixed log text used when a click was already recorded for an in-app message.
 */
package app

import kotlin.jvm.functions.Function0

object DuplicateClickLog : Function0<String> {
    override fun invoke() = "Click already logged for this in-app message. Ignoring."
}
