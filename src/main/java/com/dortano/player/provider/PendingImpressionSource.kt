/*
 * Loads a playback item asynchronously, returning either the item or a playback source exception.
 */
package com.dortano.player.provider

import app.playback.PlaybackItem
import app.playback.errors.PlaybackSourceException
import common.result.Result

interface PendingImpressionSource {
    suspend fun load(): Result<PlaybackItem, PlaybackSourceException>
}
