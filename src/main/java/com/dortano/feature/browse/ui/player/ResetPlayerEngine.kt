package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine

/**
 * Resets this PlayerEngine.
 */
internal suspend fun PlayerEngine.resetPlayerEngine(): Unit = this.reset()
