/*
 * Converts ChannelScheduleItem.Data.VOD.Genre to and from a JSON object holding two string lists,
 * genre and subgenre. Both keys are optional and read through one shared List<String> adapter. An
 * absent key leaves its list null, unknown keys are skipped, and toJson always writes both keys.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ChannelScheduleItem_Data_VOD_GenreJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelScheduleItem.Data.VOD.Genre>() {
  private val options: JsonReader.Options = JsonReader.Options.of("genre", "subgenre")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "genre")

  /**
   * Capacity 56 equals the result's length: 21 + 34 + 1.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("ChannelScheduleItem.Data.VOD.Genre").append(')')
  }

  /**
   * A key repeated in the input keeps only its last value.
   */
  override fun fromJson(reader: JsonReader): ChannelScheduleItem.Data.VOD.Genre {
    var genre: List<String>? = null
    var subgenre: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          genre = listOfStringAdapter.fromJson(reader)
        }
        1 -> {
          subgenre = listOfStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChannelScheduleItem.Data.VOD.Genre(
        genre = genre,
        subgenre = subgenre
    )
  }

  /**
   * Throws on a null Genre instead of writing JSON null; callers that need null wrap the adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ChannelScheduleItem.Data.VOD.Genre?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("genre")
    listOfStringAdapter.toJson(writer, value_.genre)
    writer.name("subgenre")
    listOfStringAdapter.toJson(writer, value_.subgenre)
    writer.endObject()
  }
}
