/*
 * Fixed log text recorded when session seal logic runs from a broadcast.
 */
package app

import kotlin.jvm.functions.Function0

object SessionSealBroadcastLog : Function0<String> {
    override fun invoke() = "Session seal logic executing in broadcast"
}
