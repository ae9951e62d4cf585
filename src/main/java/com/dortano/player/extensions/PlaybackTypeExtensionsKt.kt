/*
 * Picks the buffer strategy configured for a playback type, each type mapping to its same-named
 * property.
 */
package com.dortano.player.extensions

import app.player3.BufferConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Because this when is an expression, every case must be covered for it to compile.
 */
internal fun BufferConfiguration.getProviderForType(type: PlaybackType): BufferConfiguration.BufferStrategy = when (type) {
    PlaybackType.Linear -> linear
    PlaybackType.SingleLiveEvent -> singleLiveEvent
    PlaybackType.VOD -> vod
    PlaybackType.Download -> download
    PlaybackType.FullEventReplay -> fullEventReplay
    PlaybackType.Clip -> clip
    PlaybackType.Preview -> preview
    PlaybackType.VerticalClip -> verticalClip
}
