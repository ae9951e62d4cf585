/*
 * Converts Advisory to and from JSON, with id, pictogram and terms required and group optional. A
 * required key fails immediately on JSON null, and fails after the object closes if it is absent.
 * group accepts null or absence and then stays null. The terms array is decoded element by element
 * through the adapter that Moshi supplies for List<Terms>.
 */
package com.dortano.feature.contentratings.model

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AdvisoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Advisory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "pictogram", "terms",
      "group")

  /**
   * Shared by id and pictogram.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val termsAdapter: JsonAdapter<List<Terms>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Terms::class.java), emptySet(),
      "terms")

  /**
   * Uses the boxed Int so that a JSON null or a missing group can be represented as null.
   */
  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "group")

  public override fun fromJson(reader: JsonReader): Advisory {
    var id: String? = null
    var pictogram: String? = null
    var terms: List<Terms>? = null
    var group: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        1 -> {
          pictogram = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("pictogram",
              "pictogram", reader)
        }
        2 -> {
          // An empty array is accepted and yields an empty terms list; only null or absence fails.
          terms = termsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("terms", "terms", reader)
        }
        3 -> group = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when both id and terms are absent the error names id.
    return Advisory(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        pictogram = pictogram ?: throw JsonUtil.missingProperty("pictogram", "pictogram", reader),
        terms = terms ?: throw JsonUtil.missingProperty("terms", "terms", reader),
        group = group
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Advisory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("pictogram")
    stringAdapter.toJson(writer, value_.pictogram)
    writer.name("terms")
    termsAdapter.toJson(writer, value_.terms)
    writer.name("group")
    integerAdapter.toJson(writer, value_.group)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Advisory").append(')') }
}
