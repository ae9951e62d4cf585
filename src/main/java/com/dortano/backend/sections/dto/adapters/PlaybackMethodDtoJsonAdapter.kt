/*
 * Moshi adapter that turns a JSON string into a PlaybackMethod through fromValue and writes its
 * value property back as a string.
 */
package com.dortano.backend.sections.dto.adapters

import content.PlaybackMethod
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object PlaybackMethodDtoJsonAdapter {

    @FromJson
    fun fromJson(value: String): PlaybackMethod = PlaybackMethod.fromValue(value)

    @ToJson
    fun toJson(playbackMethod: PlaybackMethod): String = playbackMethod.value
}
