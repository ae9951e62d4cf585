/*
 * Converts PartnerTransactionDto.Samsung to and from a JSON object with the names userId and
 * receiptIds. fromJson fills nullable locals while scanning the names, skips anything it does not
 * recognise, and creates the record only after the object is closed. toJson writes userId and then
 * receiptIds through the adapters resolved from Moshi when the adapter is constructed.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PartnerTransactionDto_SamsungJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnerTransactionDto.Samsung>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "receiptIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "receiptIds")

  override fun fromJson(reader: JsonReader): PartnerTransactionDto.Samsung {
    reader.beginObject()
    var userId: String? = null
    var receiptIds: List<String>? = null
    while (reader.hasNext()) {
      // The match positions follow options: userId is 0 and receiptIds is 1. A null value throws
      // unexpectedNull immediately, and a later duplicate replaces an earlier one. For example,
      // {"userId":"a","userId":"b","receiptIds":["r"]} ends with userId "b".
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
    // Missing names leave their locals null, and that throws missingProperty here, so both fields
    // must be present.
    return PartnerTransactionDto.Samsung(
        userId = userId ?: throw JsonUtil.missingProperty("userId", "userId", reader),
        receiptIds = receiptIds ?: throw JsonUtil.missingProperty("receiptIds", "receiptIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartnerTransactionDto.Samsung?) {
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
   * The capacity is 51 rather than 50 because "Samsung" is one letter longer than the other store
   * names.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("PartnerTransactionDto.Samsung").append(')') }
}
