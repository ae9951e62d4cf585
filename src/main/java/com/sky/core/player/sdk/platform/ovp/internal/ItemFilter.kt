/*
 * Narrows a list of device playback capabilities: the forced variant keeps only entries whose
 * transport equals the given AssetAudio value, while the default variant passes the list through
 * untouched.
 */
package com.sky.core.player.sdk.platform.ovp.internal

import com.sky.core.player.sdk.platform.ovp.internal.client.OvpDevicePlaybackCapabilities
import ovp.playback.AssetAudio

sealed interface ItemFilter {

    fun filter(defaults: List<OvpDevicePlaybackCapabilities>) : List<OvpDevicePlaybackCapabilities>

    data class ForcedFilter(val transport: AssetAudio) : ItemFilter{
        override fun filter(defaults: List<OvpDevicePlaybackCapabilities>) : List<OvpDevicePlaybackCapabilities>{
            // Builds a new list, so the result is empty when no entry matches.
            val list = ArrayList<OvpDevicePlaybackCapabilities>()
            list.addAll(defaults.filter { it.transport == transport })
            return list
        }
    }

    data object DefaultFilter : ItemFilter{
        override fun filter(defaults: List<OvpDevicePlaybackCapabilities>) : List<OvpDevicePlaybackCapabilities>{
            // Returns the caller's own list rather than a copy.
            return defaults
        }
    }
}
