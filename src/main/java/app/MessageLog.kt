/*
 * Wraps an already built string so it can be passed where a lazy log message is expected.
 */
package app

import kotlin.jvm.functions.Function0

class MessageLog(private val message: String) : Function0<String> {
    override fun invoke() = message
}
