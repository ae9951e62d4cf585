/*
 * Reads and writes the Trailers relationship as a JSON object with a single known key, "data",
 * which holds a list of ShortFormDto or null. The Moshi List<ShortFormDto> adapter is looked up
 * once, at construction, and does all of the element work. Unknown keys are skipped, and "data" is
 * written on every call to toJson.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SingleLiveEventRelationshipsDto_TrailersJsonAdapter(moshi: Moshi) :
  JsonAdapter<SingleLiveEventRelationshipsDto.Trailers>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableListOfShortFormDtoAdapter:
      JsonAdapter<List<ShortFormDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShortFormDto::class.java),
      emptySet(), "data")

  public override fun fromJson(reader: JsonReader): SingleLiveEventRelationshipsDto.Trailers {
    var data: List<ShortFormDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The list adapter consumes the whole array value, which leaves the reader at the next key
        // or at the end of the object.
        0 -> data = nullableListOfShortFormDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SingleLiveEventRelationshipsDto.Trailers(
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SingleLiveEventRelationshipsDto.Trailers?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfShortFormDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 62 = 21 for "GeneratedJsonAdapter(" + 40 for the type name + 1 for ")".
   */
  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("SingleLiveEventRelationshipsDto.Trailers")
      .append(')')
    }
}
