/*
 * Describes a text track by pairing a media3 Format with its TrackData; equality and hashing use
 * both.
 */
package com.comcast.helio.track

import androidx.media3.common.C
import androidx.media3.common.Format

class TextTrackInfo(
    val format: Format,
    override val trackData: TrackData,
) : TextTrack,
    TrackInfo {

    /**
     * When the sample MIME type is the application/x-media3-cues value, the container MIME type is
     * reported instead; missing values become empty strings.
     */
    override fun getMimeType(): String =
        format.sampleMimeType.orEmpty().takeUnless { it == "application/x-media3-cues" } ?: format.containerMimeType.orEmpty()

    override fun getId(): String = trackData.hashCode().toString()
    override fun getFormatId(): String? = format.id
    override fun getLanguage(): String = format.language ?: format.label ?: ""
    /**
     * Returns true only when both the forced selection flag and the subtitle role flag are set;
     * either flag alone gives false.
     */
    override fun isForced(): Boolean = (format.selectionFlags and C.SELECTION_FLAG_FORCED) == C.SELECTION_FLAG_FORCED &&
        (format.roleFlags and C.ROLE_FLAG_SUBTITLE) == C.ROLE_FLAG_SUBTITLE

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is TextTrackInfo -> format == other.format && trackData == other.trackData
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = format.hashCode()
        result = 31 * result + trackData.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextTrackInfo(trackFormat=$format, trackData=$trackData)"
    }
}
