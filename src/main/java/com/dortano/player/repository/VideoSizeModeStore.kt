/*
 * Sets the video fit mode and observes it as a flow.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow
import player.model.FitMode

internal interface VideoSizeModeStore {
    fun setVideoSizeMode(playerVideoSizeMode: FitMode)
    fun observeVideoSizeMode(): Flow<FitMode>
}
