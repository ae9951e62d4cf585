package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine

/**
 * Skips to the first item in the queue.
 */
internal suspend fun PlayerEngine.skipToFirstItem(): Unit = this.skipToItem(0)
