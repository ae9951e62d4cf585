/*
 * Converts BingeItems to and from a JSON object with keys items, renderHint and ctas, each handled
 * by the adapter Moshi supplies for its type. fromJson accepts the keys in any order and keeps
 * them in nullable locals. It builds the data class only after endObject. A key given as JSON null
 * fails during the loop, and a key never seen fails at construction. Unknown keys are skipped, and
 * toJson writes the three keys back in a fixed order.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class BingeItemsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BingeItems>() {
  /**
   * Indexes 0, 1 and 2 here match the when branches in fromJson, so reordering this list needs the
   * same reorder there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "renderHint", "ctas")

  private val itemsAdapter: JsonAdapter<List<BingeAssetDto>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, BingeAssetDto::class.java),
        emptySet(), "items")

  /**
   * The last argument is the property name renderHintDto, which differs from the JSON key
   * renderHint.
   */
  private val renderHintDtoAdapter: JsonAdapter<RenderHintDto> =
    moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHintDto")

  private val ctasAdapter: JsonAdapter<CtasDto> = moshi.adapter(CtasDto::class.java, emptySet(),
      "ctas")

  override fun toString(): String = "GeneratedJsonAdapter(BingeItems)"

  override fun fromJson(reader: JsonReader): BingeItems {
    var items: List<BingeAssetDto>? = null
    var renderHintDto: RenderHintDto? = null
    var ctas: CtasDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for items throws unexpectedNull, naming both the property and the
          // JSON key; a repeated key simply overwrites the earlier value.
          items = itemsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("items", "items", reader)
        }
        1 -> {
          renderHintDto = renderHintDtoAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("renderHintDto", "renderHint", reader)
        }
        2 -> {
          ctas = ctasAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctas", "ctas",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skip calls are needed so that an unknown key and its whole value, nested or not,
          // are consumed.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with items and ctas but no renderHint reaches here with renderHintDto
    // null and throws missingProperty for renderHintDto/renderHint.
    return BingeItems(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        renderHintDto = renderHintDto ?: throw Util.missingProperty("renderHintDto", "renderHint",
            reader),
        ctas = ctas ?: throw Util.missingProperty("ctas", "ctas", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BingeItems?) {
    // This adapter rejects a null value itself; writing null needs the nullSafe() wrapper the
    // message names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.name("renderHint")
    renderHintDtoAdapter.toJson(writer, value_.renderHintDto)
    writer.name("ctas")
    ctasAdapter.toJson(writer, value_.ctas)
    writer.endObject()
  }
}
