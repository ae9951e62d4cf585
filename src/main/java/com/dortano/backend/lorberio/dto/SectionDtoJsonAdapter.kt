/*
 * Reads and writes SectionDto as a JSON object with the required keys code, name and channels.
 * fromJson matches each key against a fixed options table. It decodes code and name with one
 * String adapter and channels with a List<String> adapter, and it skips unknown keys. A JSON null
 * for any of the three throws while reading, and a missing key throws once the object is closed.
 * toJson writes the keys in the order code, name, channels.
 */
package com.dortano.backend.lorberio.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SectionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SectionDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "channels")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Types.newParameterizedType builds the List<String> type, so Moshi resolves a list adapter with
   * String elements. An empty array is accepted as a valid list.
   */
  private val listAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "channels")

  override fun fromJson(reader: JsonReader): SectionDto {
    var code: String? = null
    var name: String? = null
    var channels: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the options order: 0 is code, 1 is name and 2 is channels.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name",
            reader)
        2 -> channels = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("channels",
            "channels", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"code":"a","name":"b"} reads fine key by key, but it throws here because channels
    // is missing.
    return SectionDto(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
        channels = channels ?: throw JsonUtil.missingProperty("channels", "channels", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SectionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("channels")
    listAdapter.toJson(writer, value_.channels)
    writer.endObject()
  }

  /**
   * 32 is the exact length: 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SectionDto").append(')')
    }
}
