/*
 * Builds, when invoked, the text "PlayerError" followed by the precursor error's error value.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorUpdate

class PlayerErrorMessage(private val error: PrecursorUpdate.Error) : () -> String? {
    override fun invoke(): String? = "PlayerError ${error.error}"
}
