/*
 * Emits each item's VOD markers, or null when the item, its inner item or VOD metadata is absent.
 */
package com.dortano.player.engine

import app.playback.PlaybackItem
import app.playback.PlaybackSourceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Flow<PlaybackSourceItem?>.markerStateFlow: Flow<PlaybackItem.Metadata.Markers?>
    get() = map { (it?.item?.metadata as? PlaybackItem.Metadata.Vod)?.markers }
