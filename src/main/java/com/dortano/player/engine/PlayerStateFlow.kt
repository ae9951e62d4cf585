/*
 * Unwraps result emissions into the source item, emitting null for both a missing result and a
 * failure.
 */
package com.dortano.player.engine

import app.playback.PlaybackSourceItem
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Result<PlaybackSourceItem>?>.playerStateFlow(): Flow<PlaybackSourceItem?> =
    map {
        when (it) {
            // Downstream therefore cannot tell "no result yet" from a failed load.
            null -> null
            is Result.Success -> it.value
            is Result.Failure -> null
        }
    }
