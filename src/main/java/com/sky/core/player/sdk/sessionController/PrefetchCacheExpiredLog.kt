/*
 * Supplies the log message recording that the prefetch cache expired.
 */
package com.sky.core.player.sdk.sessionController

object PrefetchCacheExpiredLog : () -> String {
    override fun invoke() = "PrefetchCacheExpired"
}
