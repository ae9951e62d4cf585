/*
 * Constant log text naming the ovpErrorOccurred event.
 */
package com.sky.core.player.sdk.sessionController

private data object OvpErrorName : () -> String {
    override fun invoke(): String = "ovpErrorOccurred"
}
