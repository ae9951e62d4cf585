/*
 * Reads and writes GetPersonalisedResponse with Moshi's streaming reader and writer, handing each
 * field to a sub-adapter that is resolved once from Moshi at construction. fromJson accepts fields
 * in any order, skips unknown names, and throws when id, type or rails is null or absent. toJson
 * writes all four names in a fixed order.
 */
package com.dortano.backend.sections.dto.responses

import jsonutil.JsonUtil
import content.Linkable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@OptIn(ExperimentalStdlibApi::class)
internal class GetPersonalisedResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPersonalisedResponse>() {
  /**
   * selectName returns indexes 0 to 3 in this order, and the when branches in fromJson depend on
   * it, so reordering these names would remap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "rails")

  /**
   * A single String adapter serves both id and type. Its result is typed as nullable, so fromJson
   * checks it after each read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * This adapter is kept separate for title, whose null is stored as it is instead of being
   * rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * The adapter is built for Map<String, Linkable>, so each rail value is read by whatever adapter
   * Moshi resolves for Linkable.
   */
  private val railsAdapter: JsonAdapter<Map<String, Linkable>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Linkable::class.java), emptySet(), "rails")

  /**
   * Each local starts as null, so after the loop a null means the name never appeared. A duplicate
   * key overwrites the earlier value.
   */
  public override fun fromJson(reader: JsonReader): GetPersonalisedResponse {
    var id: String? = null
    var type: String? = null
    var title: String? = null
    var rails: Map<String, Linkable>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the index in options, or -1 for any other name. For example, {"id":"a","extra":1}
      // yields 0 and then -1.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            // The first argument is the Kotlin property name and the second is the JSON name; here
            // they are the same.
            throw JsonUtil.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw JsonUtil.unexpectedNull("type", "type", reader)
          }
        }
        // title is never rejected: an explicit null and a missing key both leave it null.
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> {
          rails = railsAdapter.fromJson(reader)
          if (rails == null) {
            throw JsonUtil.unexpectedNull("rails", "rails", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped along with the name so the reader lands on the next name,
          // whatever nested structure that value held.
          reader.skipValue()
        }
      }
    }
    // The object is closed before the required fields are checked, so an absent id, type or rails
    // is only detected after every name has been read.
    reader.endObject()
    // Absence throws missingProperty, while an explicit JSON null was already rejected inside the
    // loop with unexpectedNull.
    return GetPersonalisedResponse(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        title = title,
        rails = rails ?: throw JsonUtil.missingProperty("rails", "rails", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetPersonalisedResponse?) {
    // A null top-level value is refused here; nullSafe() wrapping would handle null before this
    // method is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("rails")
    railsAdapter.toJson(writer, value.rails)
    writer.endObject()
  }

  /**
   * The capacity 45 is the exact length of the result: 21 characters for the prefix, 23 for the
   * type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GetPersonalisedResponse").append(')') }
}
