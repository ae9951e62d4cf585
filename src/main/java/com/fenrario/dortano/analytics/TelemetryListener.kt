/*
 * Receives playback telemetry events, with one callback per event kind.
 */
package com.fenrario.dortano.analytics

import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning

interface TelemetryListener {
    /**
     * Event methods default to empty bodies, so implementers override only the ones they need.
     */
    fun onDeviceHealthUpdate(currentPlaybackTime: Long, deviceHealth: DeviceHealth) {}
    fun onDiscontinuity(reason: String?) {}
    fun onDroppedFrames(droppedFrames: Int) {}
    fun onLiveOffsetUpdate(delta: Long) {}
    fun onPlayerError(error: PlayerError) {}
    fun onPlayerWarning(warning: PlayerWarning) {}
    fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, subtitleTracks: List<TextTrackMetaData>) {}
    /**
     * This is the only abstract member, so every implementer must provide it.
     */
    fun dispatchListener(i: Int, vararg args: Any?): Any?
}
