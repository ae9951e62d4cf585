/*
 * Keeps the latest fit mode in a shared flow that replays one value, so a new collector starts
 * from the last mode set.
 */
package com.dortano.player.repository

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import player.model.FitMode

internal class VideoSizeModeStoreImpl: VideoSizeModeStore {

    /**
     * With DROP_OLDEST, tryEmit never fails; until the first set there is no value to replay, so
     * collectors wait.
     */
    private val videoSizeModeFlow = MutableSharedFlow<FitMode>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun setVideoSizeMode(playerVideoSizeMode: FitMode) {
        videoSizeModeFlow.tryEmit(playerVideoSizeMode)
    }

    override fun observeVideoSizeMode(): Flow<FitMode> = videoSizeModeFlow
}
