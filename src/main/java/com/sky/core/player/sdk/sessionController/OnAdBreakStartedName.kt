/*
 * When invoked, returns the fixed method name onAdBreakStarted as a nullable string.
 */
package com.sky.core.player.sdk.sessionController

internal object OnAdBreakStartedName : () -> String? {
    override fun invoke(): String? = getMethodName()

    fun getMethodName(): String? {
        return "onAdBreakStarted"
    }
}
