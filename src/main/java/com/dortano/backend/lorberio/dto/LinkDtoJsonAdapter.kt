/*
 * Converts LinkDto to and from a JSON object with the keys rel, nextRefreshSeconds and href.
 * Reading walks the object key by key, matches each name against a fixed options table, and sends
 * the value to a shared String adapter or the Int adapter. Keys not in the table are skipped. All
 * three properties are required: a JSON null fails as soon as it is read, and a missing key fails
 * only after the object is closed. Writing emits the three keys in a fixed order.
 */
package com.dortano.backend.lorberio.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkDto>() {
  /**
   * The position of each name here is the index that selectName returns, so the branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rel", "nextRefreshSeconds",
      "href")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rel")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "nextRefreshSeconds")

  override fun fromJson(reader: JsonReader): LinkDto {
    var rel: String? = null
    var nextRefreshSeconds: Int? = null
    var href: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> rel = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rel", "rel", reader)
        1 -> nextRefreshSeconds = intAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("nextRefreshSeconds", "nextRefreshSeconds", reader)
        2 -> href = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("href", "href",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked only here, after the whole object has been read, in the order rel,
    // nextRefreshSeconds, href. The first absent one is the one reported.
    return LinkDto(
        rel = rel ?: throw JsonUtil.missingProperty("rel", "rel", reader),
        nextRefreshSeconds = nextRefreshSeconds ?: throw JsonUtil.missingProperty("nextRefreshSeconds",
            "nextRefreshSeconds", reader),
        href = href ?: throw JsonUtil.missingProperty("href", "href", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rel")
    stringAdapter.toJson(writer, value_.rel)
    writer.name("nextRefreshSeconds")
    intAdapter.toJson(writer, value_.nextRefreshSeconds)
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.endObject()
  }

  /**
   * The capacity 29 is the exact length of the result: a 21-character prefix, 7 characters for
   * LinkDto and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("LinkDto").append(')')
    }
}
