package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.exception.OvpException

/**
 * Error handler that drops any OVP exception it receives and does nothing.
 */
internal object IgnoreOvpErrorLambda : (OvpException) -> Unit {
    override fun invoke(exception: OvpException) {}
}
