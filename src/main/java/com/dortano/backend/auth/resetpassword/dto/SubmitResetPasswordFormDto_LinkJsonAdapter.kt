/*
 * Converts a SubmitResetPasswordFormDto.Link to and from a JSON object with the keys id, rel and
 * href. fromJson collects the values in any key order into nullable locals and builds the Link
 * only after the object closes, so each key must be present with a non-null value. toJson writes
 * the same three keys back in a fixed order through the same two delegate adapters.
 */
package com.dortano.backend.auth.resetpassword.dto

import moshiutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SubmitResetPasswordFormDto_LinkJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubmitResetPasswordFormDto.Link>() {
  /**
   * Each position here is the index selectName returns, so reordering these names would send
   * values to the wrong branch of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "rel", "href")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "rel")

  /**
   * The capacity of 53 is the exact length: 21 for the prefix, 31 for the type name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormDto.Link").append(')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormDto.Link {
    var id: String? = null
    var rel: List<String>? = null
    var href: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value. An explicit JSON null fails at once, while
        // a key that never appears fails only when the Link is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
            reader)
        1 -> rel = listOfStringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rel",
            "rel", reader)
        2 -> href = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("href",
            "href", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"a","href":"b"} parses cleanly but throws here because rel is still null.
    return SubmitResetPasswordFormDto.Link(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        rel = rel ?: throw JsonUtil.missingProperty("rel", "rel", reader),
        href = href ?: throw JsonUtil.missingProperty("href", "href", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormDto.Link?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("rel")
    listOfStringAdapter.toJson(writer, value_.rel)
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.endObject()
  }
}
