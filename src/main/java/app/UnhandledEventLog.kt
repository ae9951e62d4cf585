/*
 * Log text quoting the name and the data of an event that is not handled.
 */
package app

import kotlin.jvm.functions.Function0

class UnhandledEventLog(
    private val eventName: String,
    private val eventData: String,
) : Function0<String> {
    override fun invoke() = "Not handling event: '$eventName' and data: '$eventData'"
}
