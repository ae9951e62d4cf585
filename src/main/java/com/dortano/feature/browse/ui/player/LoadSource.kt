package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.models.PlaybackSource

/**
 * Loads the provided [source] into this PlayerEngine.
 */
internal suspend fun PlayerEngine.loadSource(source: PlaybackSource): Unit =
    this.load(source)
