/*
 * Reads and writes ResetPasswordFormDto.Entity as a JSON object whose single required key,
 * "properties", holds a nested object. That nested value is delegated to the adapter Moshi
 * resolves for ResetPasswordFormDto.ResetFormProperties, so all parsing of its inner fields
 * happens there. Unknown sibling keys are skipped. Both a JSON null and an absent key make
 * fromJson throw.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResetPasswordFormDto_EntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordFormDto.Entity>() {
  /**
   * Only "properties" is recognised: selectName gives 0 for it and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("properties")

  private val propertiesAdapter: JsonAdapter<ResetPasswordFormDto.ResetFormProperties> =
      moshi.adapter(ResetPasswordFormDto.ResetFormProperties::class.java, emptySet(),
      "properties")

  public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.Entity {
    var properties: ResetPasswordFormDto.ResetFormProperties? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested object is parsed by the delegated adapter before control returns to this
        // loop. If it is a JSON null, fromJson throws here.
        0 -> properties = propertiesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("properties",
            "properties", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value also skips an entire nested structure, so keys inside it are never
          // mistaken for keys of this object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} or {"other":1} is read completely and then throws missingProperty for
    // properties.
    return ResetPasswordFormDto.Entity(
      properties = properties ?: throw JsonUtil.missingProperty("properties", "properties", reader)
    )
  }

  /**
   * Writes the single "properties" key and passes the nested value to the same delegated adapter.
   * A null Entity throws.
   */
  public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto.Entity?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("properties")
    propertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.Entity").append(')') }
}
