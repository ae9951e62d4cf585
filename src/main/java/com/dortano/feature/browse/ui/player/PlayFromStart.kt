package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine

/**
 * Starts playback with the default options.
 */
internal suspend fun PlayerEngine.playFromStart(): Unit = this.play()
