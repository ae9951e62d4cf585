/*
 * Converts a Genre to and from a JSON object with "id" and "title" keys, both read and written
 * through one shared nullable string adapter. fromJson matches each key against the options table
 * by index and builds the Genre once the object is closed, and toJson writes both keys in fixed
 * order.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class GenreJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Genre>() {
  /**
   * The indices here are what selectName returns: 0 for "id" and 1 for "title", so reordering this
   * list breaks the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Genre").append(')') }

  public override fun fromJson(reader: JsonReader): Genre {
    var id: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> title = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Genre(
        id = id,
        title = title
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Genre?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
