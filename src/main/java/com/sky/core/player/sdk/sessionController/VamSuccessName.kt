/*
 * Constant log text naming the onVamSuccess callback.
 */
package com.sky.core.player.sdk.sessionController

private data object VamSuccessName : () -> String {
    override fun invoke(): String = "onVamSuccess"
}
