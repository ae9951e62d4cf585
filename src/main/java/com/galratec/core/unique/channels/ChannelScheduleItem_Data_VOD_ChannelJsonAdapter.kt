/*
 * Converts ChannelScheduleItem.Data.VOD.Channel to and from a JSON object with keys name, logo and
 * logoStyle. fromJson accepts them in any order, skips unknown keys and leaves any absent property
 * null. toJson always writes all three keys.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ChannelScheduleItem_Data_VOD_ChannelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelScheduleItem.Data.VOD.Channel>() {
  /**
   * Indices 0, 1 and 2 here are the branch numbers tested in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "logo", "logoStyle")

  /**
   * Serves both name and logoStyle.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val logoAdapter: JsonAdapter<ChannelLogo> = moshi.adapter(ChannelLogo::class.java,
      emptySet(), "logo")

  /**
   * Capacity 58 is the exact result length: 21 characters of prefix, 36 of class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("ChannelScheduleItem.Data.VOD.Channel").append(')')
  }

  override fun fromJson(reader: JsonReader): ChannelScheduleItem.Data.VOD.Channel {
    var name: String? = null
    var logo: ChannelLogo? = null
    var logoStyle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader)
        }
        1 -> {
          logo = logoAdapter.fromJson(reader)
        }
        2 -> {
          logoStyle = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChannelScheduleItem.Data.VOD.Channel(
        name = name,
        logo = logo,
        logoStyle = logoStyle
    )
  }

  /**
   * Throws on a null Channel instead of writing JSON null; callers that need null wrap the adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ChannelScheduleItem.Data.VOD.Channel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("logo")
    logoAdapter.toJson(writer, value_.logo)
    writer.name("logoStyle")
    stringAdapter.toJson(writer, value_.logoStyle)
    writer.endObject()
  }
}
