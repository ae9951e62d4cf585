/*
 * Reads and writes ControlDto as a JSON object through Moshi, using one Int adapter for all three
 * members. fromJson collects each known key into a local nullable, skips unknown keys, and builds
 * the object only after the closing brace, so every member must have appeared by then. toJson
 * always writes the three keys in the order size, page, total.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class ControlDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ControlDto>() {
  /**
   * The index order here is what selectName returns, and it must match the when branches: 0 is
   * size, 1 is page, 2 is total.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("size", "page", "total")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "size")

  public override fun fromJson(reader: JsonReader): ControlDto {
    var size: Int? = null
    var page: Int? = null
    var total: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value; a value the adapter turns into null fails
        // at once rather than after the loop.
        0 -> size = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("size", "size", reader)
        1 -> page = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("page", "page", reader)
        2 -> total = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("total", "total",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ControlDto(
        size = size ?: throw JsonUtil.missingProperty("size", "size", reader),
        page = page ?: throw JsonUtil.missingProperty("page", "page", reader),
        total = total ?: throw JsonUtil.missingProperty("total", "total", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ControlDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("size")
    intAdapter.toJson(writer, value_.size)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ControlDto").append(')')
  }
}
