/*
 * Suspending private extension that delegates to the engine's skipToNext call.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine

private suspend fun PlayerEngine.skipEngineToNext() {
    skipToNext()
}
