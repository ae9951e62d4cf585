/*
 * Supplies the same fixed event name string on every invocation.
 */
package com.sky.core.player.sdk.sessionController

internal object OnVamSuccessName: () -> String {
    val eventName = "onVamSuccess"

    override fun invoke() = eventName
}
