/*
 * Advances the engine to its next item via skipToNext.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.engine.PlayerEngine

private class ResumeContinuation {
    suspend operator fun invoke(engine: PlayerEngine) {
        engine.skipToNext()
    }
}
