/*
 * Moshi adapter that turns a JSON object into a DrareLiaDataDto and back. Keys may come in any
 * order; each is matched against a fixed option table and its value goes through one shared
 * nullable String adapter. No field is required, so an empty object gives a DTO with all three
 * fields null, and a key seen twice keeps its last value. toJson writes the three fields in a
 * fixed order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DrareLiaDataDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DrareLiaDataDto>() {
  /**
   * Index order here must match the when branches in fromJson: 0 type, 1 value, 2
   * accessibilityText.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value",
      "accessibilityText")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DrareLiaDataDto").append(')') }

  public override fun fromJson(reader: JsonReader): DrareLiaDataDto {
    var type: String? = null
    var value: String? = null
    var accessibilityText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> value = stringAdapter.fromJson(reader)
        2 -> accessibilityText = stringAdapter.fromJson(reader)
        -1 -> {
          // selectName leaves a key that is not in options unread, so the name and then its value
          // are skipped before the next hasNext.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DrareLiaDataDto(
        type = type,
        value = value,
        accessibilityText = accessibilityText,
    )
  }

  public override fun toJson(writer: JsonWriter, value: DrareLiaDataDto?) {
    // Only non-null DTOs can be written; callers with a possibly null value must wrap this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("accessibilityText")
    stringAdapter.toJson(writer, value.accessibilityText)
    writer.endObject()
  }
}
