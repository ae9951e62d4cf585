/*
 * Pauses the given player engine by calling its pause method.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlayerEngine

class PauseHandler {
    suspend operator fun invoke(engine: PlayerEngine) {
        engine.pause()
    }
}
