/*
 * Log text giving the delay in milliseconds before push delivery events flush.
 */
package app

import kotlin.jvm.functions.Function0

class PushDeliveryFlushScheduleLog(private val delayMs: Long) : Function0<String> {
    override fun invoke() = "Scheduling Push Delivery Events Flush in $delayMs ms"
}
