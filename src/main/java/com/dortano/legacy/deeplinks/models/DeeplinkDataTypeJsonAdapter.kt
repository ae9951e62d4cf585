/*
 * Converts DeeplinkDataType to and from its JSON string for Moshi, mapping null, blank and
 * unrecognised strings to NonAsset.NONE instead of failing.
 */
package com.dortano.legacy.deeplinks.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object DeeplinkDataTypeJsonAdapter {
    @FromJson
    fun fromJson(value: String?): DeeplinkDataType {
        if (value.isNullOrBlank()) return DeeplinkDataType.NonAsset.NONE
        // Matching is exact and case-sensitive, so "series" falls through to NONE.
        return when (value) {
            "SERIES" -> DeeplinkDataType.SERIES
            "PLAYLIST" -> DeeplinkDataType.PLAYLIST
            "VOD_CHANNEL" -> DeeplinkDataType.VOD_CHANNEL
            "WEB_VOD_PLAYBACK" -> DeeplinkDataType.WEB_VOD_PLAYBACK
            "COLLECTION" -> DeeplinkDataType.NonAsset.COLLECTION
            "EPISODE" -> DeeplinkDataType.EPISODE
            "TRAILER" -> DeeplinkDataType.TRAILER
            "LINEAR_CHANNEL" -> DeeplinkDataType.LINEAR_CHANNEL
            "CATALOGUE" -> DeeplinkDataType.CATALOGUE
            "SLE" -> DeeplinkDataType.SLE
            "CLIP" -> DeeplinkDataType.CLIP
            "FILTERED" -> DeeplinkDataType.NonAsset.FILTERED
            "PROGRAMME" -> DeeplinkDataType.PROGRAMME
            else -> DeeplinkDataType.NonAsset.NONE
        }
    }

    /**
     * Writing uses type.value, so a written value reads back as the same type only when value
     * equals its string in the table above.
     */
    @ToJson
    fun toJson(type: DeeplinkDataType): String = type.value
}
