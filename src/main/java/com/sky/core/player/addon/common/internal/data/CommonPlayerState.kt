/*
 * Playback states for internal addon use, including UNKNOWN.
 */
package com.sky.core.player.addon.common.internal.data

import com.sky.core.player.addon.common.InternalCoreAddonApi

@InternalCoreAddonApi
enum class CommonPlayerState {
    STOPPED, PLAYING, BUFFERING, PAUSED, UNKNOWN
}
