/*
 * Picks the device playback capabilities to offer for a proposition: ShowMax with an H265 asset
 * gets the HEVC entries first, then the defaults. Every other case gets the default list as it
 * stands.
 */
package com.sky.core.player.sdk.platform.ovp.internal

import com.sky.core.player.sdk.data.Proposition
import com.sky.core.player.sdk.platform.ovp.internal.client.OvpDevicePlaybackCapabilities
import ovp.playback.AssetPlaybackInfo

internal fun getClientConfigsFor(
    proposition: Proposition,
    videoCodec: AssetPlaybackInfo?,
) : List<OvpDevicePlaybackCapabilities> {
    return when (proposition) {
        Proposition.ShowMax ->  {
            val showMax = mutableListOf<OvpDevicePlaybackCapabilities>()
            // A null or H264 codec leaves ShowMax with only the four default entries.
            if ( videoCodec == AssetPlaybackInfo.H265 ) {
                showMax.addAll(hevcClientConfigs)
            }
            showMax.addAll(defaultClientConfigs)
            showMax.toList()
        }

        else -> defaultClientConfigs
    }
}
