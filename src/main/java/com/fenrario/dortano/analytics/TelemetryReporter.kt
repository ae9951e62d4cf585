/*
 * Defines the producing side of playback telemetry: listeners register and unregister, and each
 * report method carries one event kind with the same parameters as the matching TelemetryListener
 * callback.
 */
package com.fenrario.dortano.analytics

import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning

interface TelemetryReporter {
    fun register(listener: TelemetryListener)
    fun reportDeviceHealth(currentPlaybackTime: Long, deviceHealth: DeviceHealth)
    fun reportDiscontinuity(reason: String?)
    fun reportDroppedFrames(droppedFrames: Int)
    fun reportLiveOffset(delta: Long)
    /**
     * Takes the same argument as TelemetryListener.onPlayerWarning, although the names differ.
     */
    fun reportPlaybackWarning(warning: PlayerWarning)
    fun reportPlayerError(error: PlayerError)
    fun reportTracksChanged(audioTracks: List<AudioTrackMetaData>, subtitleTracks: List<TextTrackMetaData>)
    fun unregister(listener: TelemetryListener)
    fun dispatchReporter(i: Int, vararg args: Any?): Any?
}
