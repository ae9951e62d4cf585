package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine

/**
 * Convenience function to cast a [PlayerOperation] object to
 * the correct type for the [PlayerEngine.seekBy] function.
 */
internal suspend fun PlayerEngine.seekByOperation(op: PlayerOperation): Unit =
    this.seekBy((op as PlayerOperation.CommandOperation).amount)
