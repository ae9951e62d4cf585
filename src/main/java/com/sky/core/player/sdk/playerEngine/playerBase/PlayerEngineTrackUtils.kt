/*
 * Turns the track provider of a nullable player engine into the SDK's text, audio and video track
 * metadata lists. Each public function returns an empty list when the player, its track provider
 * or the track list is null. Text and audio entries use the track's position in the provider's
 * list as their id, while video entries keep the track's own id. For audio, the channel count and
 * a spatial-audio check give the channel type, which then feeds the on-screen label. A track
 * counts as selected when its id equals the id of the provider's selected track of that kind.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import androidx.media3.common.MimeTypes
import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.CaptionFormat
import com.sky.core.player.sdk.common.TextTrackFormat
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.VideoTrackMetaData
import com.sky.core.player.sdk.common.AudioChannel
import java.util.EnumSet
import com.sky.core.player.sdk.util.Capabilities
import com.comcast.helio.api.HelioVideoEngine
import com.comcast.helio.track.TextTrack
import com.comcast.helio.track.Track

/**
 * Static functions to assist in getting track meta data from the player
 */
object PlayerEngineTrackUtils {

    /**
     * Text tracks whose formatId equals this value, ignoring case, are left out of the text track
     * list.
     */
    private const val CROP_VTT = "qpc"

    /**
     * List of text tracks available for display in the player.
     * @param player the player whose text tracks are listed
     * @param preferredFormat only tracks of this format are listed; [TextTrackFormatType.HYBRID] or null
     * lists every format
     */
    fun getTextTrackMetaData(
        player: HelioVideoEngine?,
        preferredFormat: TextTrackFormatType? = TextTrackFormatType.HYBRID,
    ): List<TextTrackMetaData> {
        val textTracks = mutableListOf<TextTrackMetaData>()

        // The index runs over every provider text track, skipped ones included, so ids can have
        // gaps: if track 0 is skipped, the first entry gets id 1.
        player?.trackProvider?.textTracks
            ?.forEachIndexed { index, track ->

                val trackFormat = mapTrackMimetype(track.mimeType)

                // The empty branch drops the track; format filtering is only reached for other
                // tracks.
                if (track.formatId.equals(CROP_VTT, ignoreCase = true)) {
                    // ignore QPC
                } else if (preferredFormat == null ||
                    preferredFormat == TextTrackFormatType.HYBRID ||
                    trackFormat.isType(preferredFormat)
                ) {
                    // CaptionFormat.valueOf needs a CaptionFormat constant with the same name as
                    // each TextTrackFormat value, or it throws IllegalArgumentException.
                    textTracks.add(
                        TextTrackMetaData(
                            id = index,
                            name = sanitizeTrackLabel(track.id),
                            label = track.formatId,
                            language = track.language,
                            isSelected = isSubtitleSelected(player, track),
                            format = CaptionFormat.valueOf(trackFormat.name),
                            forced = track.isForced,
                        ),
                    )
                }
            }

        return textTracks
    }

    /**
     * Matching is on the exact MIME string, so any other value becomes UNKNOWN.
     */
    private fun mapTrackMimetype(mimeType: String): TextTrackFormat {
        return when (mimeType) {
            MimeTypes.APPLICATION_CEA608 -> TextTrackFormat.CEA_608
            MimeTypes.APPLICATION_CEA708 -> TextTrackFormat.CEA_708
            MimeTypes.TEXT_VTT -> TextTrackFormat.WebVTT
            else -> TextTrackFormat.UNKNOWN
        }
    }

    private fun isSubtitleSelected(
        player: HelioVideoEngine?,
        textTrack: TextTrack,
    ): Boolean {
        // When no text track is selected this id is null, and the comparison is false for every
        // track.
        val activeSubtitleTrackId = player?.trackProvider?.selectedTextTrack?.id
        return textTrack.id == activeSubtitleTrackId
    }

    /**----------------------AUDIO---------------------*/

    /**
     * List of audio renderers available for display in the player.
     */
    fun getAudioTrackMetaData(
        player: HelioVideoEngine?,
        capabilities: Capabilities,
    ): List<AudioTrackMetaData> {
        // When a default audio track exists, isSelected follows it by id. isPlaying still reflects
        // the track the provider has actually selected, so the two can differ, for example default
        // "a2" while "a1" is playing.
        val requestedAudio = player?.trackProvider?.defaultAudioTrack
        return player?.trackProvider?.audioTracks?.mapIndexed { index, track ->

            val audioChannelCount = track.channelCount

            // The channel type is worked out before the label because the label appends its
            // caption.
            val audioChannelType = getAudioChannelType(audioChannelCount, track, capabilities)
            val isSelectedTrack = isAudioSelected(player, track)
            val sanitisedLabel = sanitiseExoAudioTrackLabel(track, audioChannelType)
            // A channel count of zero or below is reported as a null channelCount.
            AudioTrackMetaData(
                id = index,
                name = sanitisedLabel,
                language = track.language,
                bitrate = track.bitrate,
                codec = track.codec,
                isSelected = if (requestedAudio != null) requestedAudio.id == track.id else isSelectedTrack,
                isHidden = track.isHidden,
                audioChannelType = audioChannelType,
                mediaCharacteristics = track.roleFlags.toMediaCharacteristics(),
                label = track.label,
                channelCount = audioChannelCount.takeIf { it > 0 },
                isPlaying = isSelectedTrack,
                isSpatialAudio = track.isSpatialAudio(),
            )
        }.orEmpty()
    }

    private fun isAudioSelected(
        player: HelioVideoEngine?,
        audioTrack: Track,
    ): Boolean {
        // Null when nothing is selected, so no track matches.
        val activeEnabledAudio = player?.trackProvider?.selectedAudioTrack?.id

        return audioTrack.id == activeEnabledAudio
    }

    /**
     *  derived from Exo's media track.
     */
    internal fun getAudioChannelType(
        channelCount: Int,
        track: Track,
        capabilities: Capabilities,
    ): AudioChannelType {
        // Example: 6 channels with an E-AC-3 JOC or AC-4 MIME type and an Atmos-capable, allowed
        // device gives ATMOS_5_1. The same track on a device without that capability gives
        // SURROUND_5_1, and 0 or more than 8 channels give UNKNOWN.
        return when (channelCount) {
            1 -> AudioChannelType.MONO

            2 -> AudioChannelType.STEREO

            3, 4, 5 -> if (isDolbyAtmosTrackSupported(track, capabilities)) {
                AudioChannelType.ATMOS
            } else {
                AudioChannelType.SURROUND
            }

            6, 7 -> if (isDolbyAtmosTrackSupported(track, capabilities)) {
                AudioChannelType.ATMOS_5_1
            } else {
                AudioChannelType.SURROUND_5_1
            }

            8 -> if (isDolbyAtmosTrackSupported(track, capabilities)) {
                AudioChannelType.ATMOS_7_1
            } else {
                AudioChannelType.SURROUND_7_1
            }

            else -> AudioChannelType.UNKNOWN
        }
    }

    /**
     * Atmos types need both a spatial MIME type and the capability check; either alone falls back
     * to the surround type.
     */
    private fun isDolbyAtmosTrackSupported(
        track: Track,
        capabilities: Capabilities,
    ): Boolean = track.isSpatialAudio() && capabilities.isDolbyAtmosCapableAndAllowed()

    /**
     * Derive the audio track label that is displayed on screen in the audio track selector.
     */
    private fun sanitiseExoAudioTrackLabel(
        track: Track,
        channelType: AudioChannelType,
    ): String {
        // Example: track id "x:English" with STEREO gives "English", a space, then STEREO's
        // caption. With UNKNOWN the label is just "English".
        val sanitisedLabel = buildString {
            append(sanitizeTrackLabel(track.id))

            if (channelType != AudioChannelType.UNKNOWN) {
                append(" ${channelType.caption}")
            }
        }
        return sanitisedLabel
    }

    /**
     * Only these two MIME types count as spatial, both for the Atmos channel types and for the
     * isSpatialAudio field.
     */
    internal fun Track.isSpatialAudio(): Boolean = mimeType == MimeTypes.AUDIO_E_AC3_JOC ||
        mimeType == MimeTypes.AUDIO_AC4

    /**
     * Unlike text and audio, ids here are the tracks' own ids, not list positions.
     */
    fun getVideoTrackMetaData(player: HelioVideoEngine?): List<VideoTrackMetaData> {
        return player?.trackProvider?.videoTracks?.map {
            VideoTrackMetaData(
                width = it.width,
                height = it.height,
                id = it.id,
                bitrate = it.bitrate,
            )
        }.orEmpty()
    }

    /** Role flags (Media3's, which helio tracks carry) in [AudioChannel] order (ROLE_FLAG_MAIN = 1 ... ROLE_FLAG_TRICK_PLAY = 1 shl 14). */
    private fun Int.toMediaCharacteristics(): EnumSet<AudioChannel> =
        AudioChannel.emptySet().also { set -> AudioChannel.entries.forEachIndexed { i, c -> if (this and (1 shl i) != 0) set.add(c) } }

    // Uses the second ':'-separated part of the label when it contains a ':'
    private fun sanitizeTrackLabel(rawLabel: String): String = if (rawLabel.contains(":")) {
        // Only the second part is kept: "a:b:c" gives "b", and "a:" gives an empty string.
        rawLabel.split(":")[1]
    } else {
        rawLabel
    }
}
