/*
 * Converts CtaSetList to and from a JSON object with the single key ctas. The array is handed to a
 * Moshi adapter for List<CtaSet>, which uses Moshi's registered CtaSet adapter for each element.
 * Unknown keys are skipped on read, and a missing ctas gives a null list rather than an error.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CtaSetListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtaSetList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ctas")

  /**
   * The parameterized type keeps CtaSet as the element type, so each array element is read as a
   * CtaSet and not as a raw value.
   */
  private val ctasAdapter: JsonAdapter<List<CtaSet>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CtaSet::class.java), emptySet(),
      "ctas")

  override fun fromJson(reader: JsonReader): CtaSetList {
    var ctas: List<CtaSet>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null leaves ctas null, and an empty array gives an empty list.
        0 -> ctas = ctasAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CtaSetList(
        ctas = ctas
    )
  }

  override fun toJson(writer: JsonWriter, value_: CtaSetList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ctas")
    ctasAdapter.toJson(writer, value_.ctas)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CtaSetList").append(')') }
}
