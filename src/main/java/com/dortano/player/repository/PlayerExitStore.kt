/*
 * Carries player exit events as playback statuses, sent one at a time and observed as a flow.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow
import playback.state.PlaybackStatus

internal interface PlayerExitStore {
    fun observeExitActions(): Flow<PlaybackStatus>
    fun sendExitAction(playerExitAction: PlaybackStatus)
}
