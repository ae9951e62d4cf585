/*
 * Moshi adapter that maps a JSON string to a MediaType through fromValue, whose result may be
 * null, and writes its value string.
 */
package com.dortano.backend.sections.dto.adapters

import content.MediaType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object MediaTypeDtoJsonAdapter {

    @FromJson
    fun fromJson(value: String): MediaType? = MediaType.fromValue(value)

    @ToJson
    fun toJson(mediaType: MediaType): String = mediaType.value
}
