/*
 * Supplies the requestPrecursorResponse entry log message, including the prefetch flag.
 */
package com.sky.core.player.sdk.sessionController

class RequestPrecursorEnterLog(
    private val isPrefetch: Boolean
) : () -> String {
    override fun invoke() = "requestPrecursorResponse enter: isPrefetch=$isPrefetch"
}
