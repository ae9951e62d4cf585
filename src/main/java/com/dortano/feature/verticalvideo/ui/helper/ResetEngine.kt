/*
 * Suspending private extension that delegates to the engine's reset call.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine

private suspend fun PlayerEngine.resetEngine() {
    reset()
}
