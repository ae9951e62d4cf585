package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.AudioChannelMapper
import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.CaptionFormat
import com.sky.core.player.sdk.common.GenreItem
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.util.Capabilities
import player.PlayerControl
import track.AppTextTrack
import track.AudioTrack

internal object TrackMapper {

    fun getChannelType(
        channelCount: Int,
        track: AudioTrack,
        capabilities: Capabilities
    ): AudioChannelType = when (channelCount) {
        1 -> AudioChannelType.MONO
        2 -> AudioChannelType.STEREO
        // Three to five channels map to the generic surround or Atmos type; six or seven count as
        // 5.1 and eight as 7.1.
        3, 4, 5 -> if (track.isAtmosSupported(capabilities)) AudioChannelType.ATMOS
        else AudioChannelType.SURROUND

        6, 7 -> if (track.isAtmosSupported(capabilities)) AudioChannelType.ATMOS_5_1
        else AudioChannelType.SURROUND_5_1

        8 -> if (track.isAtmosSupported(capabilities)) AudioChannelType.ATMOS_7_1
        else AudioChannelType.SURROUND_7_1

        else -> AudioChannelType.UNKNOWN
    }

    fun getAudioTracks(player: PlayerControl?, capabilities: Capabilities): List<AudioTrackMetaData> {
        // A null player or no track collection gives an empty list rather than an error.
        val trackCollection = player?.getTracks() ?: return emptyList()
        val selectedTrack = trackCollection.selectedAudioTrack

        // trackIndex is the position in the player's own list, so it stays aligned with the
        // player's ordering.
        return trackCollection.audioTracks.mapIndexed { index, track ->
            val channelType = getChannelType(track.channelCount, track, capabilities)
            val isPlaying = isCurrentAudioTrack(player, track)
            val displayLabel = buildTrackLabel(track, channelType)

            AudioTrackMetaData(
                trackIndex = index,
                displayLabel = displayLabel,
                language = track.language,
                bitrate = track.bitrate,
                trackLabel = track.label,
                isDefault = if (selectedTrack != null) track.id == selectedTrack.id else isPlaying,
                isHidden = track.isHidden,
                channelType = channelType,
                mediaCharacteristics = AudioChannelMapper.fromRoleFlags(track.roleFlags),
                codec = track.codecs,
                channelCount = track.channelCount.takeIf { it > 0 },
                isPlaying = isPlaying,
                isSpatialAudio = track.isSpatialAudio
            )
        }
    }

    fun getTextTracks(player: PlayerControl?, preferredFormat: GenreItem?): List<TextTrack> {
        val textTracks = player?.getTracks()?.textTracks ?: return emptyList()
        val result = mutableListOf<TextTrack>()

        textTracks.forEachIndexed { index, track ->
            val format = getCaptionFormat(track.mimeType)
            // Tracks with the language code "qpc" are left out, and no index is reused, so later
            // tracks keep their original indexes.
            val isSkippable = track.language.equals("qpc", ignoreCase = true)

            if (isSkippable) return@forEachIndexed
            // A null or HYBRID preference keeps every format; otherwise only formats that support
            // the preference are kept.
            if (preferredFormat != null && preferredFormat != GenreItem.HYBRID && !format.supports(
                    preferredFormat
                )
            ) return@forEachIndexed

            result += TextTrack(
                trackIndex = index,
                trackId = stripLabelPrefix(track.id),
                language = track.language,
                trackLabel = track.label,
                isDisplayed = isCurrentTextTrack(player, track),
                format = format,
                isAutoSelected = track.isCaption,
            )
        }

        return result
    }

    /**
     * Checks if the given audio track is the currently active audio track in the player.
     *
     * @param player the player to query, may be null
     * @param audioTrack the audio track to check
     * @return true if this track is the currently active audio track, false otherwise
     */
    private fun isCurrentAudioTrack(player: PlayerControl?, audioTrack: AudioTrack): Boolean =
        audioTrack.id == player?.getTracks()?.activeAudioTrack?.id

    private fun buildTrackLabel(track: AudioTrack, channelType: AudioChannelType): String = buildString {
        append(stripLabelPrefix(track.id))
        if (channelType != AudioChannelType.UNKNOWN) append(" ${channelType.caption}")
    }

    val AudioTrack.isSpatialAudio: Boolean
        get() = mimeType == "audio/eac3-joc" || mimeType == "audio/ac4"

    private fun AudioTrack.isAtmosSupported(capabilities: Capabilities): Boolean =
        isSpatialAudio && capabilities.supportsAtmos()

    /**
     * Checks if the given text track is the currently active text track in the player.
     *
     * @param player the player to query, may be null
     * @param textTrack the text track to check
     * @return true if this track is the currently active text track, false otherwise
     */
    private fun isCurrentTextTrack(player: PlayerControl?, textTrack: AppTextTrack): Boolean =
        textTrack.id == player?.getTracks()?.activeTextTrack?.id

    private fun getCaptionFormat(mimeType: String): CaptionFormat = when (mimeType) {
        "text/vtt" -> CaptionFormat.WebVTT
        "application/cea-608" -> CaptionFormat.CEA_608
        "application/cea-708" -> CaptionFormat.CEA_708
        else -> CaptionFormat.UNKNOWN
    }

    // Returns the second ':'-separated segment of a track id, e.g. "Controller:AUDIO_1" gives "AUDIO_1";
    // an id without ':' is returned unchanged.
    private fun stripLabelPrefix(rawLabel: String): String {
        return rawLabel.takeIf { it.contains(":") }?.split(":")?.get(1) ?: rawLabel
    }
}
