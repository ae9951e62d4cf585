/*
 * Logs at info level that a player error is recoverable and, if a player exists, sets its live
 * state from the playout response's asset type.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.ovp.PlaybackType
import logging.LogHolder
import logging.LogLevel
import logging.LogMessageFactory

internal suspend fun PlayerEngineItemImpl.logRecoverablePlayerError(exception: Exception) {
    LogHolder.logger?.log(LogLevel.INFO, tag, LogMessageFactory(exception) {
        "Player error is recoverable. Retrying playback."
    })
    player?.let {
        it.controls.setLiveState(PlaybackType.isLive(playoutResponse?.assetType))
    }
}
