/*
 * Converts LinksDto to and from a JSON object with a single optional self key. Reading skips other
 * keys and leaves self null when it is absent or null; writing always names self.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinksDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinksDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "self")

  public override fun fromJson(reader: JsonReader): LinksDto {
    var self: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only index 0 exists in options, so every other key reaches the -1 branch; a repeated
        // self keeps the last value.
        0 -> self = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinksDto(
        self = self
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LinksDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    stringAdapter.toJson(writer, value_.self)
    writer.endObject()
  }

  /**
   * 30 is the exact length: 21 for the prefix, 8 for the name, 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LinksDto").append(')')
  }
}
