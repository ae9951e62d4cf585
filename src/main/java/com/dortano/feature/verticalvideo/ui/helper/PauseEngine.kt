/*
 * Suspending private extension that pauses the engine by delegating to its pause call.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine

private suspend fun PlayerEngine.pauseEngine() {
    pause()
}
