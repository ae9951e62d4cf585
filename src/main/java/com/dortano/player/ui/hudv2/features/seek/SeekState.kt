/*
 * Models seek feedback as either idle or accumulating taps in one direction.
 */
package com.dortano.player.ui.hudv2.features.seek

sealed interface SeekState {
    data object Idle : SeekState

    data class Accumulating(
        val direction: SeekDirection,
        val accumulatedSeconds: Int,
        val showFeedback: Boolean
    ) : SeekState
}
