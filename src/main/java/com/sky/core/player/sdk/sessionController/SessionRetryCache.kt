/*
 * Holds the audio, subtitle, volume and mute choices from a session so they can be put back on a
 * PlaybackSession after a retry. The schedule methods hand the restore work to the ThreadScope.
 * The lambda reads this cache's mutable fields when it runs, so writes made after scheduling still
 * take effect. Null fields mean nothing was recorded, and they are skipped. Each restore only
 * calls the session when the cached choice differs from what the track lists show as current.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.util.ThreadScope
import logging.LogTag
import logging.logDebug

internal data class SessionRetryCache(
    var selectedAudio: Int? = null,
    var selectedSubtitle: TextTrack? = null,
    var selectedVolume: Float? = null,
    var muteOn: Boolean? = null,
    var currentCdn: String? = null
) {
    private val logTag = LogTag.forInstance(this)

    fun scheduleTrackRestore(
        threadScope: ThreadScope,
        audioTracks: List<AudioTrackMetaData>,
        subtitleTracks: List<TextTrack>,
        sessionController: PlaybackSession
    ) {
        threadScope.postInMainThreadIfNeeded {
            restoreTracksAfterRetry(audioTracks, this, subtitleTracks, sessionController)
        }
    }

    fun scheduleVolumeRestore(
        threadScope: ThreadScope,
        sessionController: PlaybackSession
    ) {
        threadScope.postInMainThreadIfNeeded {
            restoreVolumeAfterRetry(this, sessionController)
        }
    }

    private fun restoreTracksAfterRetry(
        audioTracks: List<AudioTrackMetaData>,
        retryCache: SessionRetryCache,
        subtitleTracks: List<TextTrack>,
        sessionController: PlaybackSession
    ) {
        if (audioTracks.isNotEmpty()) {
            // Audio is only reselected when the cached id differs from the selected track's id. If
            // no track is marked selected, any cached id is applied.
            val selectedAudioTrack = audioTracks.firstOrNull { audio -> audio.isSelected }
            retryCache.selectedAudio
                ?.also { id ->
                    if (id != selectedAudioTrack?.id) {
                        logDebug(logTag) { "Restore audio track after retry. Id: $id" }
                        sessionController.selectAudioTrack(id)
                    }
                }
        }

        if (subtitleTracks.isNotEmpty()) {
            val selectedSubtitleTrack = subtitleTracks.firstOrNull { subtitle -> subtitle.isDisplayed }

            val subtitleCache = retryCache.selectedSubtitle
            // With no cached subtitle, the currently displayed track is reselected by its
            // trackIndex. With nothing cached and nothing displayed, no call is made.
            if (subtitleCache == null && selectedSubtitleTrack != null) {
                logDebug(logTag) { "Restore text track after retry. Id: $selectedSubtitleTrack" }
                sessionController.selectSubtitleTrack(selectedSubtitleTrack.trackIndex)
            } else {
                // A cached subtitle whose language already matches the displayed one is left
                // alone, so an unchanged language triggers no selection.
                subtitleCache
                    ?.takeIf { it.language != selectedSubtitleTrack?.language }
                    ?.let { selectedSubtitle ->
                        // Prefer a track matching both type and language, then any track with the same language
                        val matchingSubtitleTrack = subtitleTracks.firstOrNull { subtitle ->
                            subtitle.format == selectedSubtitle.format && subtitle.language == selectedSubtitle.language
                        } ?: subtitleTracks.firstOrNull { subtitle -> subtitle.language == selectedSubtitle.language }

                        matchingSubtitleTrack?.also { id ->
                            logDebug(logTag) { "Restore text track after retry. Id: $id" }
                            sessionController.selectSubtitleTrack(id.trackIndex)
                        }
                    }
            }
        }
    }

    private fun restoreVolumeAfterRetry(
        retryCache: SessionRetryCache,
        sessionController: PlaybackSession
    ) {
        logDebug(logTag) { "Restore volume after retry. Volume: ${retryCache.selectedVolume}, mute: ${retryCache.muteOn}" }

        // Volume is applied before mute, and each is set only when a value was cached.
        retryCache.selectedVolume
            ?.let { volume ->
                sessionController.setVolume(volume)
            }

        retryCache.muteOn
            ?.let { isMuteOn ->
                sessionController.setMuted(isMuteOn)
            }
    }
}
