/*
 * Converts PartnerTransactionDto.Huawei to and from JSON with the names userId and receiptIds.
 * Reading accepts the names in any order and skips any other name with its value. The record is
 * built only after endObject. Writing emits userId and then receiptIds, using adapters obtained
 * once from the supplied Moshi instance.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PartnerTransactionDto_HuaweiJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnerTransactionDto.Huawei>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "receiptIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "receiptIds")

  override fun fromJson(reader: JsonReader): PartnerTransactionDto.Huawei {
    reader.beginObject()
    var userId: String? = null
    var receiptIds: List<String>? = null
    while (reader.hasNext()) {
      // Index 0 is userId and index 1 is receiptIds, and -1 means the name is not in options. An
      // explicit null value fails immediately. A repeated key overwrites the earlier value. For
      // example, {"receiptIds":[],"userId":"h"} produces Huawei("h", []), because an empty list is
      // still non-null.
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> userId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("userId", "userId",
            reader)
        1 -> receiptIds = listOfStringAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("receiptIds", "receiptIds", reader)
      }
    }
    reader.endObject()
    // A null local at this point means the name never appeared, which throws missingProperty;
    // neither field has a default.
    return PartnerTransactionDto.Huawei(
        userId = userId ?: throw JsonUtil.missingProperty("userId", "userId", reader),
        receiptIds = receiptIds ?: throw JsonUtil.missingProperty("receiptIds", "receiptIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartnerTransactionDto.Huawei?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("receiptIds")
    listOfStringAdapter.toJson(writer, value_.receiptIds)
    writer.endObject()
  }

  /**
   * The capacity of 50 matches the length of the text appended below.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PartnerTransactionDto.Huawei").append(')') }
}
