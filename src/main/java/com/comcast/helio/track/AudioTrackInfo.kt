package com.comcast.helio.track

import androidx.media3.common.Format

class AudioTrackInfo(
    val format: Format,
    override val trackData: TrackData,
    hidden: Boolean
) : AudioTrack,
    TrackInfo {

    override val mimeType = format.sampleMimeType.orEmpty()
    /**
     * The id is derived from the hash of trackData, so two infos for the same group and index
     * share an id regardless of format or hidden state.
     */
    override val id = trackData.hashCode().toString()
    override val formatId = format.id
    override val bitrate = format.bitrate
    /**
     * Falls back to the label, then to an empty string, so language is never null.
     */
    override val language = format.language ?: format.label ?: ""
    override val sampleRate = format.sampleRate
    override val roleFlags = format.roleFlags
    override val codec = format.codecs
    override val isHidden = hidden

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is AudioTrackInfo -> {
                format == other.format &&
                    trackData == other.trackData &&
                    isHidden == other.isHidden
            }
            else -> false
        }
    }

    /**
     * Combines the same three fields that equals compares, keeping equal objects with equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = format.hashCode()
        result = 31 * result + trackData.hashCode()
        result = 31 * result + isHidden.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioTrackInfo(trackFormat=$format, trackData=$trackData, isHidden=$isHidden)"
    }
}
