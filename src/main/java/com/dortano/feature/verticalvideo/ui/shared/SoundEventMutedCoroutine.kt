/*
 * Detaches the player only when the current state is muted; otherwise it does nothing.
 */
package com.dortano.feature.verticalvideo.ui.shared

internal suspend fun VerticalVideoViewModel.soundEventMuted(
    currentState: VerticalVideoState,
) {
    val isMuted = currentState.isMuted
    if (isMuted) {
        detachPlayerSuspend(currentState)
    }
}
