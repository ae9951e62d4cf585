/*
 * Creates a pending impression source from a playback source of type T.
 */
package com.dortano.player.provider

import com.dortano.player.models.PlaybackSource

interface ImpressionSourceFactory<T : PlaybackSource> {
    fun createSource(source: T): PendingImpressionSource
}
