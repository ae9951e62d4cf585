package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine

/**
 * Casts [op] to a [PlayerOperation.ValueOperation] and selects its value as the media track.
 */
internal suspend fun PlayerEngine.selectTrack(op: PlayerOperation): Unit =
    this.selectMediaTrack((op as PlayerOperation.ValueOperation).value)
