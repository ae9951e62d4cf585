/*
 * Converts ChannelLogo to and from a JSON object with the exact keys Default, Dark and Light,
 * reading and writing all three through one String adapter. Unknown keys are skipped, absent ones
 * leave their property null, and toJson names all three keys in turn.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ChannelLogoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelLogo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Default", "Dark", "Light")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "default")

  /**
   * Matching is case-sensitive: a lowercase "default" is not in options, so its value is dropped
   * like any unknown key, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ChannelLogo {
    var default: String? = null
    var dark: String? = null
    var light: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> default = stringAdapter.fromJson(reader)
        1 -> dark = stringAdapter.fromJson(reader)
        2 -> light = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ChannelLogo(
      default = default,
      dark = dark,
      light = light
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChannelLogo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Default")
    stringAdapter.toJson(writer, value_.default)
    writer.name("Dark")
    stringAdapter.toJson(writer, value_.dark)
    writer.name("Light")
    stringAdapter.toJson(writer, value_.light)
    writer.endObject()
  }

  /**
   * 33 is 21 for "GeneratedJsonAdapter(", plus 11 for "ChannelLogo", plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ChannelLogo").append(')')
    }
}
