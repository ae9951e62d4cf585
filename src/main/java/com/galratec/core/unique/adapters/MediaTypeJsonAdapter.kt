/*
 * Maps MediaType to and from a JSON string with MediaType.fromValue and the value property.
 */
package com.galratec.core.unique.adapters

import model.MediaType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
object MediaTypeJsonAdapter {
  @FromJson fun fromJson(value: String): MediaType = MediaType.fromValue(value)

  @ToJson fun toJson(mediaType: MediaType): String = mediaType.value
}
