package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine

/**
 * Skips to the next item in the queue.
 */
internal suspend fun PlayerEngine.skipToNextItem(): Unit = this.skipToNext()
