/*
 * Detaches the player for the given state on every sound event, unconditionally.
 */
package com.dortano.feature.verticalvideo.ui.shared

internal suspend fun VerticalVideoViewModel.soundEvent(
    currentState: VerticalVideoState,
) {
    detachPlayerSuspend(currentState)
}
