/*
 * Reads and writes ChildTypeDto as a JSON object whose "nodeTypes" and "count" keys are both
 * mandatory. fromJson collects the two values into nullable locals. It builds the object only once
 * both are present and non-null, and otherwise throws.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// THIS IS A GENERATED FILE: DO NOT MODIFY

class ChildTypeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChildTypeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nodeTypes", "count")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "nodeTypes")

  /**
   * Int::class.java requests the primitive int adapter, since count is non-null in the model.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): ChildTypeDto {
    reader.beginObject()
    var nodeTypes: List<String>? = null
    var count: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected at once with the unexpectedNull error instead of
          // being stored.
          nodeTypes = listOfStringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("nodeTypes", "nodeTypes", reader)
        }
        1 -> {
          count = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("count", "count", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and missingProperty is thrown here. For
    // example, {"nodeTypes":["a"]} fails on count.
    return ChildTypeDto(
        nodeTypes = nodeTypes ?: throw JsonUtil.missingProperty("nodeTypes", "nodeTypes", reader),
        count = count ?: throw JsonUtil.missingProperty("count", "count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChildTypeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nodeTypes")
    listOfStringAdapter.toJson(writer, value_.nodeTypes)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity 34 is 21 + 12 + 1, the exact length of the built string.
    return buildString(34) {
        append("GeneratedJsonAdapter(").append("ChildTypeDto").append(')') }
  }
}
