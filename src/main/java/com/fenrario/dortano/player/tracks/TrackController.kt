/*
 * Turns the player SDK's audio and text track metadata into one shared Track shape, serializes it
 * with Gson and publishes it through the event emitter. emitTracks is the only public entry: it
 * runs the audio pass and then the subtitle pass. Each pass first emits the list of available
 * tracks and then the currently selected one. The audio pass skips the current-track event when
 * nothing is selected. The subtitle pass always sends one, hiding forced tracks and reporting a
 * selected forced track as "off". No mutable state is kept between calls.
 */
package com.fenrario.dortano.player.tracks

import com.google.gson.Gson
import events.EventEmitter
import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.fenrario.dortano.util.Logger
import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.MediaCharacteristic
import com.sky.core.player.sdk.common.TextTrackFormat
import com.sky.core.player.sdk.common.TextTrackMetaData
import java.util.EnumSet

class TrackController(
    private val eventEmitter: EventEmitter,
    private val currentNativeLoadData: CTVNativeLoadData?,
) {
    private val tag = "TrackController"
    private val gson: Gson = Gson()

    /**
     * Audio and text tracks share this shape, so fields for the other kind stay null; Gson leaves
     * null fields out of the JSON by default, so an audio track's JSON has no textTrackFormat or
     * isForcedTextTrack.
     */
    data class Track(
        val trackId: String,
        val language: String,
        val name: String? = null,
        val roles: List<Role>? = null,
        val audioChannelType: AudioChannelType? = null,
        val mediaCharacteristics: Set<MediaCharacteristic>? = null,
        val audioCodec: String? = null,
        val channelCount: Int? = null,
        val label: String? = null,
        val textTrackFormat: TextTrackFormat? = null,
        val isForcedTextTrack: Boolean? = null,
    )

    /**
     * toRole never yields Metadata, so that value never reaches emitted JSON from this class.
     */
    enum class Role {
        Alternate,
        Caption,
        Commentary,
        Description,
        Dub,
        Emergency,
        EnhancedAudioIntelligibility,
        Main,
        Metadata,
        Sign,
        Subtitle,
        Supplementary,
        Unknown,
    }

    private fun convertAudioTrackRoles(audioTrackRoles: EnumSet<MediaCharacteristic>): List<Role> {
        // Keeps the EnumSet's order and one entry per characteristic, so repeats can occur: a set
        // of EASY_TO_READ and TRICK_PLAY gives [Unknown, Unknown].
        return audioTrackRoles.mapTo(ArrayList<Role>(audioTrackRoles.size)) { role -> toRole(role) }
    }

    private fun convertAudioTracks(audioTracks: List<AudioTrackMetaData>): List<Track> =
        audioTracks.mapTo(ArrayList<Track>(audioTracks.size)) { audioTrack ->
            Track(
                trackId = audioTrack.id.toString(),
                language = audioTrack.language,
                name = audioTrack.name,
                roles = convertAudioTrackRoles(audioTrack.mediaCharacteristics),
                audioChannelType = audioTrack.audioChannelType,
                mediaCharacteristics = audioTrack.mediaCharacteristics,
                audioCodec = audioTrack.codec,
                channelCount = audioTrack.channelCount,
                label = audioTrack.label,
            )
        }

    private fun convertTextTracks(subtitleTracks: List<TextTrackMetaData>): List<Track> =
        subtitleTracks.mapTo(ArrayList<Track>(subtitleTracks.size)) { subtitleTrack ->
            Track(
                trackId = subtitleTrack.id.toString(),
                language = subtitleTrack.language.lowercase(),
                name = subtitleTrack.name,
                isForcedTextTrack = subtitleTrack.forced,
                textTrackFormat = subtitleTrack.format,
                label = subtitleTrack.label,
            )
        }

    private fun emitAudioTracks(audioTracks: List<AudioTrackMetaData>) {
        // An empty list is still emitted as "[]" after the error is logged, so listeners always
        // receive availableAudioTracks.
        if (audioTracks.isEmpty()) Logger.error(
            tag,
            "the playback has no audio tracks",
            data = currentNativeLoadData?.asMap(true),
        )
        eventEmitter.emit("availableAudioTracks", gson.toJson(convertAudioTracks(audioTracks).toTypedArray()))

        // Only the first selected track counts, and its event carries just the id and language;
        // with no selection, currentAudioTrack is not emitted at all.
        val currentAudioTrack = audioTracks.find { it.isSelected } ?: return
        eventEmitter.emit(
            "currentAudioTrack",
            gson.toJson(
                Track(
                    trackId = currentAudioTrack.id.toString(),
                    language = currentAudioTrack.language,
                ),
            ),
        )
    }

    private fun emitSubtitleTracks(subtitleTracks: List<TextTrackMetaData>) {
        // A null forced flag counts as not forced, so only tracks explicitly marked forced are
        // dropped.
        val convertedSubtitleTracks = convertTextTracks(subtitleTracks)
            .filterNot { it.isForcedTextTrack ?: false }.toTypedArray()

        eventEmitter.emit("availableSubtitleTracks", gson.toJson(convertedSubtitleTracks))

        // Forced tracks are not offered for selection; a selected forced track is reported as subtitles off.
        val selectedSubtitleTrack: Track? = subtitleTracks.firstOrNull { it.isSelected }?.let {
            if (it.forced) Track(TRACK_OFF, TRACK_OFF) else Track(it.id.toString(), it.language)
        }
        // Sending "{}" when no track is selected means currentSubtitleTrack goes out on every
        // call.
        val currentSubtitleTrackJson = selectedSubtitleTrack?.let { gson.toJson(it) } ?: "{}"

        eventEmitter.emit("currentSubtitleTrack", currentSubtitleTrackJson)
    }

    /**
     * The when is exhaustive over the enum, so a new MediaCharacteristic constant stops this from
     * compiling until it is mapped.
     */
    private fun toRole(characteristic: MediaCharacteristic): TrackController.Role = when (characteristic) {
        MediaCharacteristic.CAPTION -> TrackController.Role.Caption
        MediaCharacteristic.MAIN -> TrackController.Role.Main
        MediaCharacteristic.ALTERNATE -> TrackController.Role.Alternate
        MediaCharacteristic.SUPPLEMENTARY -> TrackController.Role.Supplementary
        MediaCharacteristic.COMMENTARY -> TrackController.Role.Commentary
        MediaCharacteristic.DUB -> TrackController.Role.Dub
        MediaCharacteristic.EMERGENCY -> TrackController.Role.Emergency
        MediaCharacteristic.SUBTITLE -> TrackController.Role.Subtitle
        MediaCharacteristic.SIGN -> TrackController.Role.Sign
        MediaCharacteristic.DESCRIBES_VIDEO -> TrackController.Role.Description
        MediaCharacteristic.ENHANCED_DIALOG_INTELLIGIBILITY -> TrackController.Role.EnhancedAudioIntelligibility
        // These four characteristics have no matching Role and fold into Unknown.
        MediaCharacteristic.TRANSCRIBES_DIALOG -> TrackController.Role.Unknown
        MediaCharacteristic.EASY_TO_READ -> TrackController.Role.Unknown
        MediaCharacteristic.TRICK_PLAY -> TrackController.Role.Unknown
        MediaCharacteristic.DESCRIBES_MUSIC_AND_SOUND -> TrackController.Role.Unknown
    }

    fun emitTracks(
        audioTracks: List<AudioTrackMetaData>,
        subtitleTracks: List<TextTrackMetaData>,
    ) {
        // Audio events are all sent before any subtitle event.
        emitAudioTracks(audioTracks)
        emitSubtitleTracks(subtitleTracks)
    }

    companion object {
        /**
         * Fills both the id and the language of the placeholder track sent when a forced subtitle
         * is selected.
         */
        private const val TRACK_OFF = "off"
    }
}
