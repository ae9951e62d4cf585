/*
 * Maps each session state to its current progress, or null without duration state.
 */
package com.dortano.player.engine

import app.playback.SessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.time.Duration

internal fun Flow<SessionState>.playerTimeFlow(): Flow<Duration?> =
    map { it.durationState?.currentProgress }
