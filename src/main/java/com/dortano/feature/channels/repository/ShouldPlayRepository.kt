/*
 * Contract for setting the playback mode and observing it as a flow.
 */
package com.dortano.feature.channels.repository

import app.badging.PlaybackMode
import kotlinx.coroutines.flow.Flow

interface ShouldPlayRepository {

    fun setShouldPlay(shouldPlay: PlaybackMode)

    fun observeShouldPlay(): Flow<PlaybackMode>
}
