/*
 * Converts TalviTiaDto.ChildTypes.Items to and from a JSON object with two required keys, count
 * and nodeTypes. fromJson rejects a null for either key at once and throws after endObject if
 * either never appeared. toJson writes both keys in the options order.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import util.JsonUtil

public class TalviTiaDto_ChildTypes_ItemsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TalviTiaDto.ChildTypes.Items>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count", "nodeTypes")

  /**
   * count is taken as given and nothing compares it with the size of nodeTypes, so
   * {"count":5,"nodeTypes":["a"]} builds Items with count 5 and a one-element list.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "count")

  /**
   * An empty array is non-null, so it passes the required check and yields an empty list.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "nodeTypes")

  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("TalviTiaDto.ChildTypes.Items").append(')') }

  public override fun fromJson(reader: JsonReader): TalviTiaDto.ChildTypes.Items {
    var count: Int? = null
    var nodeTypes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = intAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("count", "count", reader)
        1 -> nodeTypes = stringListAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("nodeTypes", "nodeTypes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // count is checked before nodeTypes, so an empty object reports count as the missing property.
    return TalviTiaDto.ChildTypes.Items(
        count = count ?: throw JsonUtil.missingProperty("count", "count", reader),
        nodeTypes = nodeTypes ?: throw JsonUtil.missingProperty("nodeTypes", "nodeTypes", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: TalviTiaDto.ChildTypes.Items?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value.count)
    writer.name("nodeTypes")
    stringListAdapter.toJson(writer, value.nodeTypes)
    writer.endObject()
  }
}
