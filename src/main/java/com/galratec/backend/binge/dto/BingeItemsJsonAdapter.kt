package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import Jn.c_2

/**
 * Reads and writes BingeItems; every field is required and may not be JSON null.
 */
internal class BingeItemsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BingeItems>() {
  /**
   * The option order decides the branch numbers 0 to 2 below; reordering them breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "renderHint", "ctas")

  private val itemsAdapter: JsonAdapter<List<BingeAssetDto>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, BingeAssetDto::class.java),
        emptySet(), "items")

  private val renderHintDtoAdapter: JsonAdapter<RenderHintDto> =
    moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHintDto")

  private val ctasAdapter: JsonAdapter<CtasDto> = moshi.adapter(CtasDto::class.java, emptySet(),
      "ctas")

  override fun toString(): String = "GeneratedJsonAdapter(BingeItems)"

  /**
   * An explicit null for a known key throws as soon as it is read; an absent key throws only after
   * the whole object has been read.
   */
  override fun fromJson(reader: JsonReader): BingeItems {
    var items: List<BingeAssetDto>? = null
    var renderHintDto: RenderHintDto? = null
    var ctas: CtasDto? = null
    reader.b()
    // When a key appears twice, the last value read wins.
    while (reader.j()) {
      when (reader.D(options)) {
        0 -> {
          items = itemsAdapter.fromJson(reader)
            ?: throw c_2.w("items", "items", reader)
        }
        1 -> {
          renderHintDto = renderHintDtoAdapter.fromJson(reader)
            ?: throw c_2.w("renderHintDto", "renderHint", reader)
        }
        2 -> {
          ctas = ctasAdapter.fromJson(reader) ?: throw c_2.w("ctas", "ctas",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.x0()
          reader.A0()
        }
      }
    }
    reader.h()
    // The JSON key "renderHint" maps to the property renderHintDto, so errors name both.
    return BingeItems(
        items = items ?: throw c_2.o("items", "items", reader),
        renderHintDto = renderHintDto ?: throw c_2.o("renderHintDto", "renderHint",
            reader),
        ctas = ctas ?: throw c_2.o("ctas", "ctas", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BingeItems?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.p("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.p("renderHint")
    renderHintDtoAdapter.toJson(writer, value_.renderHintDto)
    writer.p("ctas")
    ctasAdapter.toJson(writer, value_.ctas)
    writer.k()
  }
}
