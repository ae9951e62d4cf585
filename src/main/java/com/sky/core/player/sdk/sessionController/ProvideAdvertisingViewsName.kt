/*
 * When invoked, returns the fixed method name provideAdvertisingViews as a nullable string.
 */
package com.sky.core.player.sdk.sessionController

internal object ProvideAdvertisingViewsName : () -> String? {
    override fun invoke(): String? = getMethodName()

    fun getMethodName(): String? {
        return "provideAdvertisingViews"
    }
}
