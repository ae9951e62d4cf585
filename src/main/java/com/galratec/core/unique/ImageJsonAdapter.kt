/*
 * Reads and writes Image as a JSON object of four optional keys, reusing one String adapter for
 * both type and url.
 */
package com.galratec.core.unique

import model.Area
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Image>() {
  /**
   * Order matters because selectName returns these indexes, and the branches 0 to 3 in fromJson
   * match them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "area",
      "renderHint")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val areaAdapter: JsonAdapter<Area> = moshi.adapter(Area::class.java, emptySet(), "area")

  private val renderHintAdapter: JsonAdapter<RenderHint> = moshi.adapter(RenderHint::class.java,
      emptySet(), "renderHint")

  override fun fromJson(reader: JsonReader): Image {
    var type: String? = null
    var url: String? = null
    var area: Area? = null
    var renderHint: RenderHint? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There are no null checks here because every Image property is nullable, so a key given
        // as null and a key left out both end as null.
        0 -> type = stringAdapter.fromJson(reader)
        1 -> url = stringAdapter.fromJson(reader)
        2 -> area = areaAdapter.fromJson(reader)
        3 -> renderHint = renderHintAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Image(
        type = type,
        url = url,
        area = area,
        renderHint = renderHint
    )
  }

  /**
   * All four names are written every time, and null values go straight to the matching adapter.
   */
  override fun toJson(writer: JsonWriter, value_: Image?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("area")
    areaAdapter.toJson(writer, value_.area)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.endObject()
  }

  /**
   * Capacity 27 is the exact length: 21 for the prefix, 5 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Image").append(')')
  }
}
