/*
 * Converts PlaybackMethod to and from its JSON string form, reading with PlaybackMethod.fromValue
 * and writing value.
 */
package com.galratec.core.unique.adapters

import content.PlaybackMethod
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
object PlaybackMethodJsonAdapter {
  @FromJson fun fromJson(value: String): PlaybackMethod = PlaybackMethod.fromValue(value)

  @ToJson fun toJson(playbackMethod: PlaybackMethod): String = playbackMethod.value
}
