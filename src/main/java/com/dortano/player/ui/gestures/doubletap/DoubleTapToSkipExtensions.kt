package com.dortano.player.ui.gestures.doubletap

import com.dortano.player.ui.gestures.core.GestureTarget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Allows emitting only those events that should be emitted
 *  while player hud is available
 *
 * @param canSkip decides if hud is available
 */
fun <T : GestureTarget> Flow<T>.hudStatePermitsSkip(canSkip: (state: T) -> Boolean) =
    flow { collect { event -> if (canSkip(event)) emit(event) } }
