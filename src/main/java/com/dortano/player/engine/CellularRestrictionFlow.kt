/*
 * Maps each playback source item to whether cellular restriction applies, which is the inverse of
 * the data-warning override flag.
 */
package com.dortano.player.engine

import app.playback.PlaybackSourceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<PlaybackSourceItem>.cellularRestrictionFlow(): Flow<Boolean> =
    map { item ->
        val isCellularDownloadOverridePresent = item.source.session.options?.dataWarning
            ?.forcePlaybackWithoutDataWarning == true
        // Missing options or data-warning settings count as no override, so the result is true.
        !isCellularDownloadOverridePresent
    }
