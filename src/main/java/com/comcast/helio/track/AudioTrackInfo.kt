/*
 * Describes an audio track by pairing a media3 Format with the TrackData that locates it, reading
 * its properties straight from the format. Equality and hashing use the format, the track data and
 * the hidden flag.
 */
package com.comcast.helio.track

import androidx.media3.common.Format

class AudioTrackInfo(
    val format: Format,
    override val trackData: TrackData,
    private val hidden: Boolean
) : AudioTrack,
    TrackInfo {

    override fun getMimeType(): String = format.sampleMimeType.orEmpty()
    /**
     * The id is the decimal form of trackData's hash, so tracks at the same group and index share
     * an id even if their hidden flags differ.
     */
    override fun getId(): String = trackData.hashCode().toString()
    override fun getFormatId(): String? = format.id
    override fun getBitrate(): Int = format.bitrate
    /**
     * Uses the language, then the label, and never returns null; with neither set, the result is
     * an empty string.
     */
    override fun getLanguage(): String = format.language ?: format.label ?: ""
    override fun getSampleRate(): Int = format.sampleRate
    override fun getRoleFlags(): Int = format.roleFlags
    override fun getCodec(): String? = format.codecs
    override fun isHidden(): Boolean = hidden
    override fun getChannelCount(): Int = format.channelCount
    override fun getLabel(): String? = format.label

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is AudioTrackInfo -> {
                format == other.format &&
                    trackData == other.trackData &&
                    isHidden() == other.isHidden()
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = format.hashCode()
        result = 31 * result + trackData.hashCode()
        result = 31 * result + isHidden().hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioTrackInfo(trackFormat=$format, trackData=$trackData, isHidden=${isHidden()})"
    }
}
