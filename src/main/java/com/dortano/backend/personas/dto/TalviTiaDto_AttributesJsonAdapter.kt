/*
 * Converts TalviTiaDto.Attributes to and from a JSON object whose ten keys are all required.
 * fromJson reads keys in any order through the options index, rejects a null for any known key at
 * once and skips unknown keys. After endObject, it throws for any key that never appeared. toJson
 * writes all ten keys back in the options order. Five string keys share one String delegate, and
 * the list, number and boolean keys each have their own delegate taken from Moshi at construction.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import util.JsonUtil

public class TalviTiaDto_AttributesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TalviTiaDto.Attributes>() {
  /**
   * Each name's index must equal the when branch that stores it: 0 is bskybCaCertificate, 4 is
   * order and 9 is title.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bskybCaCertificate",
      "childNodeTypes", "createdDate", "displayRating", "order", "parentalControl", "description",
      "profiles", "refCode", "title")

  /**
   * One delegate serves the five string keys bskybCaCertificate, displayRating, description,
   * refCode and title, in both directions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bskybCaCertificate")

  /**
   * Elements are decoded by Moshi's untyped adapter: strings stay strings, numbers become Double,
   * objects become maps and arrays become lists. Nothing checks the element shapes.
   */
  private val anyAdapter: JsonAdapter<List<Any>> = moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java),
      emptySet(), "childNodeTypes")

  /**
   * Reads a primitive long, so a value that is not an exact integer, such as 1.5, or that lies
   * beyond the long range is rejected by the reader rather than truncated.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "createdDate")

  /**
   * order must fit in an Int; for example, 3000000000 exceeds 2147483647 and is rejected by the
   * reader.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "order")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "parentalControl")

  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "profiles")

  /**
   * The result is 44 characters long, within the initial capacity of 50.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("TalviTiaDto.Attributes").append(')') }

  /**
   * Fields start at null so that a null after the loop means the key was absent. When a key
   * repeats, the later value replaces the earlier one.
   */
  public override fun fromJson(reader: JsonReader): TalviTiaDto.Attributes {
    var bskybCaCertificate: String? = null
    var childNodeTypes: List<Any>? = null
    var createdDate: Long? = null
    var displayRating: String? = null
    var order: Int? = null
    var parentalControl: Boolean? = null
    var description: String? = null
    var profiles: List<String>? = null
    var refCode: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Every known key is required, so a JSON null for any of them throws here, naming the key.
        0 -> bskybCaCertificate = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("bskybCaCertificate", "bskybCaCertificate", reader)
        1 -> childNodeTypes = anyAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("childNodeTypes", "childNodeTypes", reader)
        2 -> createdDate = longAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("createdDate", "createdDate", reader)
        3 -> displayRating = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("displayRating", "displayRating", reader)
        4 -> order = intAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("order", "order", reader)
        5 -> parentalControl = booleanAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("parentalControl", "parentalControl", reader)
        6 -> description = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("description", "description", reader)
        7 -> profiles = stringListAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("profiles", "profiles", reader)
        8 -> refCode = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("refCode", "refCode", reader)
        9 -> title = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("title", "title", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed first, so all keys have been seen before a missing one is
    // reported.
    reader.endObject()
    // Arguments are checked in this source order, so if several keys are missing, the first
    // listed, e.g. bskybCaCertificate, is the one reported.
    return TalviTiaDto.Attributes(
        bskybCaCertificate = bskybCaCertificate
            ?: throw JsonUtil.missingProperty("bskybCaCertificate", "bskybCaCertificate", reader),
        childNodeTypes = childNodeTypes
            ?: throw JsonUtil.missingProperty("childNodeTypes", "childNodeTypes", reader),
        createdDate = createdDate
            ?: throw JsonUtil.missingProperty("createdDate", "createdDate", reader),
        displayRating = displayRating
            ?: throw JsonUtil.missingProperty("displayRating", "displayRating", reader),
        order = order ?: throw JsonUtil.missingProperty("order", "order", reader),
        parentalControl = parentalControl
            ?: throw JsonUtil.missingProperty("parentalControl", "parentalControl", reader),
        description = description
            ?: throw JsonUtil.missingProperty("description", "description", reader),
        profiles = profiles ?: throw JsonUtil.missingProperty("profiles", "profiles", reader),
        refCode = refCode ?: throw JsonUtil.missingProperty("refCode", "refCode", reader),
        title = title ?: throw JsonUtil.missingProperty("title", "title", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: TalviTiaDto.Attributes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the options order, and childNodeTypes elements are written back through the
    // untyped adapter in whatever form they hold.
    writer.beginObject()
    writer.name("bskybCaCertificate")
    stringAdapter.toJson(writer, value.bskybCaCertificate)
    writer.name("childNodeTypes")
    anyAdapter.toJson(writer, value.childNodeTypes)
    writer.name("createdDate")
    longAdapter.toJson(writer, value.createdDate)
    writer.name("displayRating")
    stringAdapter.toJson(writer, value.displayRating)
    writer.name("order")
    intAdapter.toJson(writer, value.order)
    writer.name("parentalControl")
    booleanAdapter.toJson(writer, value.parentalControl)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("profiles")
    stringListAdapter.toJson(writer, value.profiles)
    writer.name("refCode")
    stringAdapter.toJson(writer, value.refCode)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
