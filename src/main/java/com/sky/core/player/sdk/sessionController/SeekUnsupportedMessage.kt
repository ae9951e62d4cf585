/*
 * Builds a log message saying that seekTo for the given date is unsupported for the session's
 * asset type.
 */
package com.sky.core.player.sdk.sessionController

import java.util.Date

internal class SeekUnsupportedMessage(
    private val date: Date,
    private val impl: SessionControllerImpl,
) : () -> String {

    override fun invoke() = "seekTo(${date}) not supported for ${impl.sessionItem.assetType} playback!"
}
