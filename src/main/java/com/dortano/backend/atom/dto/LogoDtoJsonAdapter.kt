/*
 * Reads and writes LogoDto objects, whose keys key, template and type are all strings. A single
 * nullable String adapter handles all three. No field is required, so reading never raises a
 * missing or null error for these keys. Unknown keys are skipped.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LogoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LogoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "template", "type")

  /**
   * Because this adapter is nullable, a JSON null for any of the three keys is stored as null
   * instead of failing the read.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "key")

  /**
   * An empty object {} decodes to LogoDto(null, null, null).
   */
  public override fun fromJson(reader: JsonReader): LogoDto {
    reader.beginObject()
    var key: String? = null
    var template: String? = null
    var type: String? = null
    while (reader.hasNext()) {
      val _name = reader.selectName(options)
      when (_name) {
        0 -> key = stringAdapter.fromJson(reader)
        1 -> template = stringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LogoDto(
        key = key,
        template = template,
        type = type
    )
  }

  /**
   * All three keys are written in a fixed order even when null, subject to the writer's
   * serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: LogoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("template")
    stringAdapter.toJson(writer, value_.template)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * 21 prefix characters plus 7 for "LogoDto" plus 1 for ")" gives 29.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("LogoDto").append(')')
  }
}
