/*
 * Converts CtaSet objects to and from JSON with Moshi, using one Boolean adapter for both selected
 * and parentBehaviour and a String adapter for code. fromJson reads names in any order, maps each
 * to an index through the options list, and skips unknown keys together with their values. Only
 * code is required: it must be present and non-null. toJson writes selected, code and
 * parentBehaviour in that fixed order.
 */
package com.galratec.core.unique

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CtaSetJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtaSet>() {
  private val options: JsonReader.Options = JsonReader.Options.of("selected", "code",
      "parentBehaviour")

  /**
   * The boxed Boolean type matches the nullable fields, and this one adapter serves both selected
   * and parentBehaviour.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "selected")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): CtaSet {
    var selected: Boolean? = null
    var code: String? = null
    var parentBehaviour: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> selected = booleanAdapter.fromJson(reader)
        // A JSON null for code fails at once, while a missing code key fails only when the CtaSet
        // is built.
        1 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
            reader)
        2 -> parentBehaviour = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value wins because each match overwrites the variable; for
    // example, two code entries "a" then "b" give code "b".
    return CtaSet(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        selected = selected,
        parentBehaviour = parentBehaviour
    )
  }

  override fun toJson(writer: JsonWriter, value_: CtaSet?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selected")
    booleanAdapter.toJson(writer, value_.selected)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("parentBehaviour")
    booleanAdapter.toJson(writer, value_.parentBehaviour)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("CtaSet").append(')') }
}
