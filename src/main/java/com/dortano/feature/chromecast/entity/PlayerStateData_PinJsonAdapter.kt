/*
 * Converts a Pin JSON object to and from PlayerStateData.Pin, which has one mapped field,
 * ageRating. fromJson walks the object's keys, keeps ageRating and skips any other name, then
 * builds the Pin. toJson writes that one key back.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlayerStateData_PinJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlayerStateData.Pin>() {
  /**
   * selectName matches each key against this one-entry table: it returns 0 for "ageRating" and -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ageRating")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ageRating")

  override fun fromJson(reader: JsonReader): PlayerStateData.Pin {
    var ageRating: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ageRating = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key and an explicit JSON null both leave ageRating null. If the key repeats, its
    // last value wins.
    @Suppress("UNCHECKED_CAST", "USELESS_CAST", "RedundantNullableReturnType")
    return PlayerStateData.Pin(
          ageRating = ageRating
        ) as PlayerStateData.Pin
  }

  override fun toJson(writer: JsonWriter, value_: PlayerStateData.Pin?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ageRating")
    stringAdapter.toJson(writer, value_.ageRating)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PlayerStateData.Pin").append(')')
  }
}
