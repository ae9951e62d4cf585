/*
 * Constant log text marking entry into performDrmActivation.
 */
package com.sky.core.player.sdk.sessionController

private data object DrmActivationEnterMessage : () -> String {
    override fun invoke(): String = "performDrmActivation enter"
}
