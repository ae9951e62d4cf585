/*
 * Reads and writes HypermediaLink as a JSON object with href and type keys, handing each value to
 * an adapter obtained from the supplied Moshi.
 */
package com.galratec.core.unique

import content.HttpMethods
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HypermediaLinkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HypermediaLink>() {
  /**
   * selectName returns positions in this list, so index 0 means href and 1 means type in the loop
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("href",
      "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  private val typeAdapter: JsonAdapter<HttpMethods> = moshi.adapter(HttpMethods::class.java,
      emptySet(), "type")

  override fun fromJson(reader: JsonReader): HypermediaLink {
    var href: String? = null
    var type: HttpMethods? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either key fails at once, while an absent key fails only after the
        // object is closed.
        0 -> href = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("href", "href",
            reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HypermediaLink(
        href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader)
    )
  }

  /**
   * Null input throws rather than writing JSON null; the message points to nullSafe for nullable
   * use.
   */
  override fun toJson(writer: JsonWriter, value_: HypermediaLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * Capacity 36 is the exact length: 21 for the prefix, 14 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("HypermediaLink").append(')')
  }
}
