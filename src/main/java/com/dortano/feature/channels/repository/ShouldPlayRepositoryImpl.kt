/*
 * Holds the playback mode in a state flow that starts at Stop, so observers see the latest mode
 * and setting an equal mode emits nothing.
 */
package com.dortano.feature.channels.repository

import app.badging.PlaybackMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class ShouldPlayRepositoryImpl : ShouldPlayRepository {

    private val shouldPlayState = MutableStateFlow(PlaybackMode.Stop)

    override fun setShouldPlay(shouldPlay: PlaybackMode) {
        shouldPlayState.value = shouldPlay
    }

    override fun observeShouldPlay(): Flow<PlaybackMode> = shouldPlayState
}
