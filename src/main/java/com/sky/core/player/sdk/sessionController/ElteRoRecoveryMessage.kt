/*
 * Builds a log line saying whether ElteRo recovery should be tried, with the player error's
 * message and cause.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.PlayerError

internal class ElteRoRecoveryMessage(
    val shouldTry: Boolean,
    val playerError: PlayerError,
) : () -> String {
    override fun invoke() =
        "shouldTryElteRoRecovery == $shouldTry (error: ${playerError.message}, cause: ${playerError.cause})"
}
