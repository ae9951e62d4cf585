package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine

/**
 * Pauses playback using this PlayerEngine.
 */
internal suspend fun PlayerEngine.pausePlayerEngine(): Unit = this.pause()
