/*
 * Converts GenreDto to and from a JSON object with the keys id, title, code and primary. fromJson
 * reads each recognised key into a nullable local and skips any other key. It builds the DTO only
 * after endObject, so an absent key is reported once the whole object has been consumed. The
 * string and boolean adapters are taken from the Moshi instance at construction and serve every
 * call. toJson writes the four keys in a fixed order.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class GenreDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenreDto>() {
  /**
   * The position of each name in this list is the number selectName returns for it, so the order
   * must match the when branches in fromJson: id is 0 and primary is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "code",
      "primary")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "primary")

  override fun fromJson(reader: JsonReader): GenreDto {
    var id: String? = null
    var title: String? = null
    var code: String? = null
    var primary: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null throws JsonDataException at once; a repeated key
        // overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("title", "title", reader)
        2 -> code = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("code", "code", reader)
        3 -> primary = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("primary", "primary", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GenreDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        primary = primary ?: throw Util.missingProperty("primary", "primary", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GenreDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("primary")
    booleanAdapter.toJson(writer, value.primary)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("GenreDto").append(')') }
}
