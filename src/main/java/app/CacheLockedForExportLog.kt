/*
 * Log text for a successful export lock, embedding the dispatcher's string form.
 */
package app

import kotlin.jvm.functions.Function0

class CacheLockedForExportLog(private val cache: AdTrackingDispatcher) : Function0<String> {
    override fun invoke() = "Cache locked successfully for export: $cache"
}
