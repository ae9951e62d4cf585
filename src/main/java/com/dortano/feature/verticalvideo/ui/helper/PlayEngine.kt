/*
 * Suspending private extension that starts playback by delegating to the engine's play call.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine

private suspend fun PlayerEngine.playEngine() {
    play()
}
