/*
 * Builds, when invoked, the text "playbackError" followed by the precursor error's error value.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorUpdate

class PlaybackErrorMessage(private val error: PrecursorUpdate.Error) : () -> String? {
    override fun invoke(): String? = "playbackError ${error.error}"
}
