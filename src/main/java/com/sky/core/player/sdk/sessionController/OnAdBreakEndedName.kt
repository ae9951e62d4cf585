/*
 * When invoked, returns the fixed method name onAdBreakEnded as a nullable string.
 */
package com.sky.core.player.sdk.sessionController

internal object OnAdBreakEndedName : () -> String? {
    override fun invoke(): String? = getMethodName()

    fun getMethodName(): String? {
        return "onAdBreakEnded"
    }
}
