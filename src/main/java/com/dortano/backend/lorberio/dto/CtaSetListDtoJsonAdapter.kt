/*
 * Maps CtaSetListDto to and from a JSON object with the single key ctas, handing the array to a
 * List adapter built from a parameterized type.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CtaSetListDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CtaSetListDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ctas")

  /**
   * Types.newParameterizedType builds List<CtaSetDto> at runtime, because generics are erased, so
   * that Moshi can find the element adapter for CtaSetDto.
   */
  private val listAdapter: JsonAdapter<List<CtaSetDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CtaSetDto::class.java), emptySet(),
      "ctas")

  public override fun fromJson(reader: JsonReader): CtaSetListDto {
    var ctas: List<CtaSetDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here: a missing key, or whatever the list adapter returns for
        // null, leaves ctas null; other keys are skipped.
        0 -> ctas = listAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CtaSetListDto(
        ctas = ctas
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CtaSetListDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ctas")
    listAdapter.toJson(writer, value_.ctas)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CtaSetListDto").append(')')
  }
}
